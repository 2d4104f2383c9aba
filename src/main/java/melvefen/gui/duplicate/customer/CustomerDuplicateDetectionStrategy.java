package melvefen.gui.duplicate.customer;

import au.com.melvefen.duplicate.Duplicate;
import au.com.melvefen.duplicate.DuplicateDetectionStrategy;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

import melvefen.database.sales.Customer;

/**
 * The idea behind the {@link CustomerDuplicateDetectionStrategy} is as follows:
 * <ul>
 * <li>Match up the First Name and Last Name using {@link StringUtils#startsWithIgnoreCase(String, String)}.</li>
 * <li>If Phone matching:
 * <ul>
 * <li>Match Home phone with other Home Phones.</li>
 * <li>Match Home phone with other Mobile Phones.</li>
 * <li>Match Mobile phone with other Home Phones.</li>
 * <li>Match Mobile Phone with other Mobile Phones.</li>
 * </ul>
 * </li>
 * <li>Otherwise if Email matching.</li>
 * <li>Return a {@link Duplicate} or null, as relevant.</li>
 * </ul>
 */
public class CustomerDuplicateDetectionStrategy implements DuplicateDetectionStrategy<Customer> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.duplicate.DuplicateDetectionStrategy#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Duplicate<Customer> compare(Customer first, Customer second) {
		// Both customers must be non-null. Names must match before phones or e-mail are looked at.
		String firstString, secondString;
		// Starts true so a missing name on either side does not block the match.
		boolean primaryMatch = true;
		// match first name, null is accepted
		firstString = nullIfEmpty(first.getFirstName(), 1);
		secondString = nullIfEmpty(second.getFirstName(), 1);
		if (firstString != null && secondString != null) {
			// Either name may be a prefix of the other, so "Jo" matches "John", ignoring case.
			primaryMatch = StringUtils.startsWithIgnoreCase(firstString, secondString)
					|| StringUtils.startsWithIgnoreCase(secondString, firstString);
		}

		// match last name, null is accepted
		if (primaryMatch) {
			firstString = nullIfEmpty(first.getLastName(), 1);
			secondString = nullIfEmpty(second.getLastName(), 1);
			if (firstString != null && secondString != null) {
				primaryMatch = StringUtils.startsWithIgnoreCase(firstString, secondString)
						|| StringUtils.startsWithIgnoreCase(secondString, firstString);
			}
		}

		// names do not match, quit early
		if (!primaryMatch) {
			return null;
		}

		// the acid test:
		boolean secondaryMatch = false;

		// match up home and mobile phone numbers
		firstString = nullIfEmpty(first.getPrimaryPhoneNumber(), 6);
		// Numbers with fewer than six non-blank characters are ignored. The untrimmed string is
		// kept, so surrounding spaces take part in the prefix tests.
		secondString = nullIfEmpty(second.getPrimaryPhoneNumber(), 6);
		String firstPhone = nullIfEmpty(first.getSecondaryPhoneNumber(), 6);
		String secondPhone = nullIfEmpty(second.getSecondaryPhoneNumber(), 6);

		// Each side needs at least one usable number. Home and mobile are cross-matched, and one
		// being a prefix of the other is enough, e.g. 0412345 and 0412345678.
		if ((firstString != null || firstPhone != null) && (secondString != null || secondPhone != null)) {
			if (firstString != null) {
				secondaryMatch = (secondString != null && (firstString.startsWith(secondString) || secondString
						.startsWith(firstString)))
						|| (secondPhone != null && (firstString.startsWith(secondPhone) || secondPhone
								.startsWith(firstString)));
			}

			if (!secondaryMatch && firstPhone != null) {
				secondaryMatch = (secondString != null && (firstPhone.startsWith(secondString) || secondString
						.startsWith(firstPhone)))
						|| (secondPhone != null && (firstPhone.startsWith(secondPhone) || secondPhone
								.startsWith(firstPhone)));
			}
		}

		// then check for e-mail
		if (!secondaryMatch) {
			// E-mail is only consulted when no phone matched. It must be non-empty on both sides
			// and equal ignoring case, with no trimming.
			firstString = first.getEmail();
			secondString = second.getEmail();

			if (!isEmpty(firstString, secondString)) {
				secondaryMatch = firstString.equalsIgnoreCase(secondString);
			}
		}

		if (secondaryMatch) {
			return new Duplicate<Customer>(first, second);
		} else {
			return null;
		}
	}

	private String nullIfEmpty(String string, int length) {
		return string != null && string.length() >= length && string.trim().length() >= length ? string : null;
	}

	private boolean isEmpty(String first, String second) {
		return first == null || second == null || first.isEmpty() || second.isEmpty();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.duplicate.DuplicateDetectionStrategy#getSearchOrderByProperty()
	 */
	@Override
	public PropertiedObject.Property getSearchOrderByProperty() {
		return Customer.Properties.FIRST_NAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see au.com.melvefen.duplicate.DuplicateDetectionStrategy#getType()
	 */
	@Override
	public CustomerDuplicateDetectionStrategyType getType() {
		return CustomerDuplicateDetectionStrategyType.Default;
	}

}
