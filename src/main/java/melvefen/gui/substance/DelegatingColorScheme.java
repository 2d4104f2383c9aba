/*
 * Implements the Substance color scheme interface by passing every call unchanged to the scheme
 * given at construction. It adds no behaviour of its own, so a subclass can stand in for a scheme
 * and show exactly the same colors. Methods that derive a new scheme, such as hueShift, invert,
 * shade and tint, return whatever the delegate returns. Their results are therefore plain delegate
 * schemes and are not wrapped in this type.
 */
package melvefen.gui.substance;

import java.awt.Color;

import org.jvnet.substance.api.SubstanceColorScheme;

class DelegatingColorScheme implements SubstanceColorScheme {

	/**
	 * Every method reads from this field. It is never checked for null, so a null delegate fails
	 * on the first call.
	 */
	private final SubstanceColorScheme colorDelegate;

	public DelegatingColorScheme(SubstanceColorScheme delegate) {
		this.colorDelegate = delegate;
	}

	public Color getBackgroundFillColor() {
		return colorDelegate.getBackgroundFillColor();
	}

	public Color getDarkColor() {
		return colorDelegate.getDarkColor();
	}

	public String getDisplayName() {
		return colorDelegate.getDisplayName();
	}

	public Color getExtraLightColor() {
		return colorDelegate.getExtraLightColor();
	}

	public Color getFocusRingColor() {
		return colorDelegate.getFocusRingColor();
	}

	public Color getForegroundColor() {
		return colorDelegate.getForegroundColor();
	}

	public Color getTextBackgroundFillColor() {
		return colorDelegate.getTextBackgroundFillColor();
	}

	public Color getLightColor() {
		return colorDelegate.getLightColor();
	}

	public Color getLineColor() {
		return colorDelegate.getLineColor();
	}

	public Color getMidColor() {
		return colorDelegate.getMidColor();
	}

	public Color getSelectionBackgroundColor() {
		return colorDelegate.getSelectionBackgroundColor();
	}

	public Color getSelectionForegroundColor() {
		return colorDelegate.getSelectionForegroundColor();
	}

	public Color getUltraDarkColor() {
		return colorDelegate.getUltraDarkColor();
	}

	public Color getUltraLightColor() {
		return colorDelegate.getUltraLightColor();
	}

	public Color getWatermarkDarkColor() {
		return colorDelegate.getWatermarkDarkColor();
	}

	public Color getWatermarkLightColor() {
		return colorDelegate.getWatermarkLightColor();
	}

	public Color getWatermarkStampColor() {
		return colorDelegate.getWatermarkStampColor();
	}

	/**
	 * The shifted scheme comes straight from the delegate, so the wrapping does not carry over to
	 * it.
	 */
	public SubstanceColorScheme hueShift(double hueShift) {
		return colorDelegate.hueShift(hueShift);
	}

	public SubstanceColorScheme invert() {
		return colorDelegate.invert();
	}

	public boolean isDark() {
		return colorDelegate.isDark();
	}

	/**
	 * Renaming is handled by the delegate, and its result is returned instead of a renamed
	 * wrapper.
	 */
	public SubstanceColorScheme named(String name) {
		return colorDelegate.named(name);
	}

	public SubstanceColorScheme negate() {
		return colorDelegate.negate();
	}

	public SubstanceColorScheme saturate(double amount) {
		return colorDelegate.saturate(amount);
	}

	public SubstanceColorScheme shade(double amount) {
		return colorDelegate.shade(amount);
	}

	/**
	 * The colors and amounts pass through unchanged, and how they are combined is up to the
	 * delegate.
	 */
	public SubstanceColorScheme shift(final Color fromColor, final double fromAmount, final Color toColor, final double toAmount) {
		return colorDelegate.shift(fromColor, fromAmount, toColor, toAmount);
	}

	public SubstanceColorScheme shiftBackground(final Color color, double amount) {
		return colorDelegate.shiftBackground(color, amount);
	}

	public SubstanceColorScheme tint(double amount) {
		return colorDelegate.tint(amount);
	}

	public SubstanceColorScheme tone(double amount) {
		return colorDelegate.tone(amount);
	}
}
