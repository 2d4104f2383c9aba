/*
 * Wraps a Substance skin and passes each call to it, but most color scheme lookups return a
 * MelveFenColorScheme wrapper in place of the delegate's scheme. The wrappers are kept in a map
 * keyed by the delegate's scheme, so repeated lookups of the same scheme give back the same
 * wrapper object. Border schemes, painters, shapers, watermarks and transformed skins are passed
 * through unwrapped. equals, hashCode and toString are also passed to the delegate, so this skin
 * compares and prints like the skin it wraps.
 */
package melvefen.gui.substance;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIDefaults;

import org.jvnet.substance.api.ColorSchemeTransform;
import org.jvnet.substance.api.ComponentState;
import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.SubstanceColorSchemeBundle;
import org.jvnet.substance.api.SubstanceSkin;
import org.jvnet.substance.painter.border.SubstanceBorderPainter;
import org.jvnet.substance.painter.decoration.DecorationAreaType;
import org.jvnet.substance.painter.decoration.SubstanceDecorationPainter;
import org.jvnet.substance.painter.gradient.SubstanceGradientPainter;
import org.jvnet.substance.painter.highlight.SubstanceHighlightPainter;
import org.jvnet.substance.shaper.SubstanceButtonShaper;
import org.jvnet.substance.watermark.SubstanceWatermark;

/**
 * Wraps a SubstanceSkin and forwards every call to it. Most color-scheme getters return a cached
 * MelveFenColorScheme in place of the delegate's scheme.
 */
public class MelveFenSubstanceSkin extends SubstanceSkin {

	/**
	 * Every method reads from this wrapped skin, and the reference does not change after
	 * construction.
	 */
	private final SubstanceSkin delegateSkin;

	/**
	 * Maps each scheme the delegate returned to its wrapper. Entries are added on first lookup and
	 * never removed, and matching relies on the delegate schemes' own equals and hashCode.
	 */
	private final Map<SubstanceColorScheme, DelegatingColorScheme> cachedColourSchemes = new HashMap<SubstanceColorScheme, DelegatingColorScheme>();

	public MelveFenSubstanceSkin(SubstanceSkin delegate) {
		this.delegateSkin = delegate;
	}

	public void addCustomEntriesToTable(UIDefaults table) {
		delegateSkin.addCustomEntriesToTable(table);
	}

	/**
	 * Equality and hashing both come from the delegate, which keeps the two consistent with each
	 * other.
	 */
	public boolean equals(Object obj) {
		return delegateSkin.equals(obj);
	}

	public float getAlpha(Component comp, ComponentState componentState) {
		return delegateSkin.getAlpha(comp, componentState);
	}

	/**
	 * Each decoration area's background scheme goes through the same cache, so an area whose
	 * scheme is unchanged always gets the same wrapper.
	 */
	public SubstanceColorScheme getBackgroundColorScheme(DecorationAreaType decorationAreaType) {
		SubstanceColorScheme colorScheme = delegateSkin.getBackgroundColorScheme(decorationAreaType);
		return getSchemeFromCache(colorScheme);
	}

	/**
	 * Border schemes are returned as the delegate gives them, without a cached wrapper.
	 */
	public SubstanceColorScheme getBorderColorScheme(Component comp, ComponentState componentState) {
		return delegateSkin.getBorderColorScheme(comp, componentState);
	}

	/**
	 * Painters and the button shaper are shared straight from the delegate, because only color
	 * schemes are wrapped.
	 */
	public SubstanceBorderPainter getBorderPainter() {
		return delegateSkin.getBorderPainter();
	}

	public SubstanceButtonShaper getButtonShaper() {
		SubstanceButtonShaper buttonShaper = delegateSkin.getButtonShaper();
		return buttonShaper;
	}

	/**
	 * Asks the delegate for the scheme for this component and state, then swaps in the cached
	 * wrapper for that scheme.
	 */
	public SubstanceColorScheme getColorScheme(Component comp, ComponentState componentState, boolean ultraColorBand) {
		SubstanceColorScheme colorScheme = delegateSkin.getColorScheme(comp, componentState, ultraColorBand);
		return getSchemeFromCache(colorScheme);
	}

	public SubstanceColorScheme getColorScheme(Component comp, ComponentState componentState) {
		SubstanceColorScheme colorScheme = delegateSkin.getColorScheme(comp, componentState);
		return getSchemeFromCache(colorScheme);
	}

	public SubstanceDecorationPainter getDecorationPainter() {
		return delegateSkin.getDecorationPainter();
	}

	public String getDisplayName() {
		String displayName = delegateSkin.getDisplayName();
		return displayName;
	}

	public SubstanceGradientPainter getGradientPainter() {
		return delegateSkin.getGradientPainter();
	}

	public float getHighlightAlpha(Component comp, ComponentState componentState) {
		return delegateSkin.getHighlightAlpha(comp, componentState);
	}

	public SubstanceColorScheme getHighlightColorScheme(Component comp, ComponentState componentState) {
		SubstanceColorScheme colorScheme = delegateSkin.getHighlightColorScheme(comp, componentState);
		return getSchemeFromCache(colorScheme);
	}

	public SubstanceHighlightPainter getHighlightPainter() {
		return delegateSkin.getHighlightPainter();
	}

	public SubstanceColorScheme getMainActiveColorScheme() {
		SubstanceColorScheme colorScheme = delegateSkin.getMainActiveColorScheme();
		return getSchemeFromCache(colorScheme);
	}

	public SubstanceColorScheme getMainActiveColorScheme(DecorationAreaType decorationAreaType) {
		SubstanceColorScheme colorScheme = delegateSkin.getMainActiveColorScheme(decorationAreaType);
		return getSchemeFromCache(colorScheme);
	}

	public SubstanceColorScheme getMainDefaultColorScheme() {
		SubstanceColorScheme colorScheme = delegateSkin.getMainDisabledColorScheme();
		return getSchemeFromCache(colorScheme);
	}

	public SubstanceColorScheme getMainDefaultColorScheme(DecorationAreaType decorationAreaType) {
		SubstanceColorScheme colorScheme = delegateSkin.getMainDisabledColorScheme(decorationAreaType);
		return getSchemeFromCache(colorScheme);
	}

	public SubstanceColorScheme getMainDisabledColorScheme() {
		SubstanceColorScheme colorScheme = delegateSkin.getMainDisabledColorScheme();
		return getSchemeFromCache(colorScheme);
	}

	public SubstanceColorScheme getMainDisabledColorScheme(DecorationAreaType decorationAreaType) {
		SubstanceColorScheme colorScheme = delegateSkin.getMainDisabledColorScheme(decorationAreaType);
		return getSchemeFromCache(colorScheme);
	}

	/**
	 * Fade values live only in the delegate, so the setters below change what these getters
	 * return.
	 */
	public double getSelectedTabFadeEnd() {
		return delegateSkin.getSelectedTabFadeEnd();
	}

	public double getSelectedTabFadeStart() {
		return delegateSkin.getSelectedTabFadeStart();
	}

	public SubstanceWatermark getWatermark() {
		return delegateSkin.getWatermark();
	}

	public SubstanceColorScheme getWatermarkColorScheme() {
		SubstanceColorScheme colorScheme = delegateSkin.getWatermarkColorScheme();
		return getSchemeFromCache(colorScheme);
	}

	public int hashCode() {
		return delegateSkin.hashCode();
	}

	public boolean isPaintingDropShadows(DecorationAreaType decorationAreaType) {
		return delegateSkin.isPaintingDropShadows(decorationAreaType);
	}

	public boolean isRegisteredAsDecorationArea(DecorationAreaType decorationType) {
		return delegateSkin.isRegisteredAsDecorationArea(decorationType);
	}

	public boolean isValid() {
		return delegateSkin.isValid();
	}

	/**
	 * Registration changes the delegate's state. Apart from the scheme cache, this wrapper keeps
	 * no state of its own.
	 */
	public void registerAsDecorationArea(SubstanceColorScheme colorScheme, DecorationAreaType... decorationAreaType) {
		delegateSkin.registerAsDecorationArea(colorScheme, decorationAreaType);
	}

	public void registerDecorationAreaSchemeBundle(SubstanceColorSchemeBundle colorSchemeBundle, DecorationAreaType... decorationAreaType) {
		delegateSkin.registerDecorationAreaSchemeBundle(colorSchemeBundle, decorationAreaType);
	}

	public void registerDecorationAreaSchemeBundle(SubstanceColorSchemeBundle colorSchemeBundle, SubstanceColorScheme overlayColorScheme, DecorationAreaType... decorationAreaType) {
		delegateSkin.registerDecorationAreaSchemeBundle(colorSchemeBundle, overlayColorScheme, decorationAreaType);
	}

	public void setPaintingDropShadows(DecorationAreaType decorationAreaType) {
		delegateSkin.setPaintingDropShadows(decorationAreaType);
	}

	public void setSelectedTabFadeEnd(double selectedTabFadeEnd) {
		delegateSkin.setSelectedTabFadeEnd(selectedTabFadeEnd);
	}

	public void setSelectedTabFadeStart(double selectedTabFadeStart) {
		delegateSkin.setSelectedTabFadeStart(selectedTabFadeStart);
	}

	public String toString() {
		return delegateSkin.toString();
	}

	/**
	 * The transformed skin comes straight from the delegate, so it is not wrapped in this class
	 * and its schemes do not go through this cache.
	 */
	public SubstanceSkin transform(ColorSchemeTransform colorSchemeTransform, String displayName) {
		SubstanceSkin colorScheme = delegateSkin.transform(colorSchemeTransform, displayName);
		return colorScheme;
	}

	public void unsetPaintingDropShadows(DecorationAreaType decorationAreaType) {
		delegateSkin.unsetPaintingDropShadows(decorationAreaType);
	}

	/**
	 * Returns the delegate's new skin, so later lookups on that skin bypass this wrapper.
	 */
	public SubstanceSkin withWatermark(final SubstanceWatermark watermark) {
		return delegateSkin.withWatermark(watermark);
	}

	/**
	 * On the first lookup of a scheme S there is no key, so new MelveFenColorScheme(S) is stored
	 * and returned. A second lookup of S, or of any scheme equal to S, returns that same stored
	 * wrapper. HashMap accepts a null key, so a null scheme from the delegate is also wrapped,
	 * around a null delegate.
	 */
	private SubstanceColorScheme getSchemeFromCache(SubstanceColorScheme colorScheme) {
		if (!cachedColourSchemes.containsKey(colorScheme)) {
			cachedColourSchemes.put(colorScheme, new MelveFenColorScheme(colorScheme));
		}

		return cachedColourSchemes.get(colorScheme);
	}
}
