/*
 * Maps customers between the database and online sales XML. Export builds an ExportCustomer with a
 * reference ID, name, address, contact details, loyalty points and card. Import first works out
 * which customer the element means through a chain of lookups, then copies name, address and
 * contact fields onto it, overwriting only where the incoming value is present, and gives
 * uncategorised customers the default category. Incoming text may be stripped of high characters
 * when an experimental feature exists. The last non-null imported comment is kept on the handler
 * rather than on the customer.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.StringUtils;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.misc.HOConfig;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.hom.synchronisation.customer.CustomerUpdateProcessor;
import melvefen.integration.jaxb.online.sales.Address;
import melvefen.integration.jaxb.online.sales.ExportCustomer;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.PersonName;

public class CustomerHandler extends AbstractHandler<Customer, ExportCustomer, ObjectFactory> {


    /**
     * Holds the cleaned comments of the most recent import whose comments were not null. It starts
     * empty and is never reset, so an element without comments leaves the previous value in place.
     */
    private String originalCustomerComments = "";

    public CustomerHandler( final AbstractXMLIntegrationContext<ObjectFactory> vendor ) {
        super( Customer.class, ExportCustomer.class, vendor );
    }

    @Override
    public ExportCustomer exportDomainObject( final Customer salesCustomer, final ObjectFactory objectFactory ) throws ExportException {
        if ( salesCustomer == null ) { //if no customer then do not export
            return null;
        }

        final ExportCustomer exportCustomer = objectFactory.createExportCustomer();
        // A customer with ID 42 gets the reference ExportCustomer_42.
        exportCustomer.setXMLRefID( String.format( "%s_%s", exportCustomer.getClass().getSimpleName(), salesCustomer.getID() ) );
        exportCustomer.setID( salesCustomer.getID() );

        exportName( salesCustomer, exportCustomer, objectFactory );

        exportAddress( salesCustomer, exportCustomer, objectFactory );

        exportCustomer.setComments( salesCustomer.getComments() );

        exportCustomer.setEmail( salesCustomer.getEmail() );
        exportCustomer.setPrimaryPhone( salesCustomer.getPrimaryPhoneNumber() );
        exportCustomer.setSecondaryPhone( salesCustomer.getSecondaryPhoneNumber() );
        exportCustomer.setCurrentPoints( BigInteger.valueOf( salesCustomer.getLoyaltyPoints() ) );

        if ( !StringUtils.isEmpty( salesCustomer.getCardID() ) ) {
            exportCustomer.setCustomerCard( salesCustomer.getCardID() );
        }

        return exportCustomer;
    }

    /**
     * Acts only when the named feature exists and the value is not null; otherwise the value is
     * returned unchanged. Each character whose code exceeds feature.getIntValue( 255 ) is removed,
     * together with every other occurrence of that character. The index is then rewound to the
     * last kept position, so scanning resumes at the character that shifted into the gap. With a
     * limit of 255, "a€bc€" becomes "abc".
     */
    private String cleanString( String value ) {
        ExperimentalFeature feature = ExperimentalFeature.find( "Clean Online Order Customer Details" );
        if ( feature != null && value != null ) {
            int lastSafeChar = -1;
            for ( int i = 0; i < value.length(); i++ ) {
                if ( value.charAt( i ) > feature.getIntValue( 255 ) ) {
                    value = value.replace( value.substring( i, i + 1 ), "" );
                    i = lastSafeChar;
                }
                else {
                    lastSafeChar = i;
                }
            }
            return value;
        }

        return value;
    }

    @Override
    public Customer importElement( final ExportCustomer element, final PersistentObject parent ) throws UnmarshalException {
        // A null element imports as null without any lookup.
        if ( element == null ) {
            return null;
        }

        // Resolved through the lookup chain below. The result may be a customer found by ID, card
        // or email, one supplied by the loyalty program, or a new Customer.
        final Customer customer = getExistingOrCreateNew( element );

        importName( element, customer );
        importAddress( element, customer );

        // Keep a reference to the comments from the original
        final String comments = cleanString( element.getComments() );
        // The cleaned comments are only remembered on the handler and are not copied onto the
        // customer. A null value keeps whatever the field held before.
        if ( comments != null ) {
            originalCustomerComments = comments;
        }

        // Each contact field overwrites the stored one only when the element carries it, and an
        // empty string still overwrites.
        final String primaryPhone = element.getPrimaryPhone();
        if ( primaryPhone != null ) {
            customer.setPrimaryPhoneNumber( primaryPhone );
        }

        final String secondaryPhone = element.getSecondaryPhone();
        if ( secondaryPhone != null ) {
            customer.setSecondaryPhoneNumber( secondaryPhone );
        }

        final String emailAddress = element.getEmail();
        if ( emailAddress != null ) {
            customer.setEmail( emailAddress );
        }

        // If its a 'new' customer object, or the customer does not have a category - set it to the 'default' category
        if ( customer.getCategory() == null ) {
            customer.setCategory( CustomerCategory.getDefaultCategory() );
        }

        return customer;
    }

    /**
     * Selects active customers with the element's email, narrowed by primary phone, first name and
     * last name only where the element supplies them.
     */
    ObjectQuery getCustomerByEmailPhoneName( final ExportCustomer exportCustomer ) {
        final ObjectQuery query = Query.select( Customer.class ).
                active( Customer.class ).
                equals( Customer.Properties.E_MAIL, exportCustomer.getEmail() );

        if ( exportCustomer.getPrimaryPhone() != null ) {
            query.equals( Customer.Properties.PRIMARY_PHONE_NUMBER, exportCustomer.getPrimaryPhone() );
        }

        if ( exportCustomer.getName() != null ) {
            final PersonName name = exportCustomer.getName();
            if ( name.getFirstName() != null ) {
                query.equals( Customer.Properties.FIRST_NAME, name.getFirstName() );
            }
            if ( name.getLastName() != null ) {
                query.equals( Customer.Properties.LAST_NAME, name.getLastName() );
            }
        }

        return query;
    }

    /**
     * Tries each source in turn and stops at the first hit. The order is: the stored customer with
     * the element's ID, then CustomerUpdateProcessor when HOConfig reports it is configured, then
     * Customer.getCustomerByCard and the loyalty authority by card, then the email, phone and name
     * query, then the loyalty authority by email, and finally a new Customer. Card steps need a
     * non-empty card, and email steps need an email that is not blank.
     */
    protected Customer getExistingOrCreateNew(final ExportCustomer exportCustomer) {
        Customer customer = null;

        if (exportCustomer.getID() != null){
            long id = exportCustomer.getID();
            customer = PersistenceManager.getByID(id, Customer.class);
            if(customer == null && HOConfig.getInstance().isConfigured()){
                customer = new CustomerUpdateProcessor().retrieveById(id);
            }
        }


        if (customer == null && !StringUtils.isEmpty(exportCustomer.getCustomerCard())) {
            customer = Customer.getCustomerByCard(exportCustomer.getCustomerCard());

            // if not found find query Loyalty Program
            if (customer == null) {
                customer = LoyaltyPointAdministrator.getInstance().fetchCustomerInfoFromAuthority(exportCustomer.getCustomerCard(), null);
            }
        }

        // if not found find by email, phone, name
        if (customer == null && exportCustomer.getEmail() != null && !exportCustomer.getEmail().trim().isEmpty()) {
            final List<Customer> customers = PersistenceManager.getObjectList(Customer.class, getCustomerByEmailPhoneName(exportCustomer).toString());
            // When several customers match, the first in result order wins and a warning is
            // logged. The loyalty authority is asked by email only when none match.
            if (customers.size() >= 1) {
                customer = customers.get(0);
                if (customers.size() > 1) {
                    MelveFen.LOG.warn( "Multiple customers found with this email address : " + customer );
                }
            }
            // if not found find query Loyalty Program
            else {
                customer = LoyaltyPointAdministrator.getInstance().fetchCustomerInfoFromAuthority(null, exportCustomer.getEmail());
            }
        }

        // if still not found, create a new one
        if (customer == null) {
            customer = new Customer();
        }

        return customer;
    }

    private void exportName( final Customer salesCustomer, final ExportCustomer exportCustomer, final ObjectFactory factory ) {
        final PersonName name = factory.createPersonName();
        name.setTitle( salesCustomer.getTitle() );
        name.setFirstName( salesCustomer.getFirstName() );
        name.setLastName( salesCustomer.getLastName() );
        exportCustomer.setName( name );
    }

    private void exportAddress( final Customer salesCustomer, final ExportCustomer exportCustomer, final ObjectFactory factory ) {
        final Address address = factory.createAddress();

        // A room or apartment number is placed in front of the house number, so room 3 and house
        // 12 export as "3 / 12".
        String houseNum = !StringUtils.isEmpty( salesCustomer.getRoomAptNumber() ) ?
                salesCustomer.getRoomAptNumber() + " / " : "";
        houseNum += salesCustomer.getHouseNumber();
        address.setHouseNumber( houseNum );
        address.setStreetName( salesCustomer.getStreetName() );
        address.setStreetType( salesCustomer.getStreetType() );
        address.setSuburb( salesCustomer.getSuburb() );
        address.setState( salesCustomer.getState() );
        address.setPostCode( salesCustomer.getPostcode() );
        exportCustomer.setAddress( address );
    }


    private void importName( final ExportCustomer exportCustomer, final Customer salesCustomer ) {
        // A missing name leaves every name field untouched. First name must be non-empty to be
        // applied, while title and last name apply whenever they are not null, so an empty string
        // clears them.
        if ( exportCustomer.getName() == null ) {
            return;
        }

        final String firstName = cleanString( exportCustomer.getName().getFirstName() );
        if ( !StringUtils.isEmpty( firstName ) ) {
            salesCustomer.setFirstName( firstName );
        }

        final String title = cleanString( exportCustomer.getName().getTitle() );
        if ( title != null ) {
            salesCustomer.setTitle( title );
        }

        final String lastName = cleanString( exportCustomer.getName().getLastName() );
        if ( lastName != null ) {
            salesCustomer.setLastName( lastName );
        }

    }

    private void importAddress( final ExportCustomer exportCustomer, final Customer salesCustomer ) {
        if ( exportCustomer.getAddress() == null ) {
            return;
        }
            // The explicit apartment number is applied only when a house number is present, and it
            // skips cleanString. Without an explicit apartment number, a house number such as
            // "3/12" clears the stored apartment number, while a plain "12" keeps it.
            final String houseNum = cleanString( exportCustomer.getAddress().getHouseNumber() );
            if ( houseNum != null ) {
                salesCustomer.setHouseNumber( houseNum );
                if ( !StringUtils.isEmpty( exportCustomer.getAddress().getAptNumber() ) ) {
                    salesCustomer.setRoomAptNumber( exportCustomer.getAddress().getAptNumber() );
                }
                else if ( houseNum.contains( "," ) || houseNum.contains( "/" ) || houseNum.contains( "\\" ) || houseNum.contains( " " ) ) {
                        /*
                            The house number already carries the apartment part and no apartment
                            number was given explicitly, so clear the separate apartment number
						*/
                    salesCustomer.setRoomAptNumber( null );
                }
            }


            // Each remaining address field is cleaned, then overwrites the stored value only when
            // it is not null.
            final String streetName = cleanString( exportCustomer.getAddress().getStreetName() );
            if ( streetName != null ) {
                salesCustomer.setStreetName( streetName );
            }

            final String streetType = cleanString( exportCustomer.getAddress().getStreetType() );
            if ( streetType != null ) {
                salesCustomer.setStreetType( streetType );
            }

            final String suburb = cleanString( exportCustomer.getAddress().getSuburb() );
            if ( suburb != null ) {
                salesCustomer.setSuburb( suburb );
            }

            final String state = cleanString( exportCustomer.getAddress().getState() );
            if ( state != null ) {
                salesCustomer.setState( state );
            }

            final String postCode = cleanString( exportCustomer.getAddress().getPostCode() );
            if ( postCode != null ) {
                salesCustomer.setPostcode( postCode );
            }

            // Phone numbers are copied here uncleaned whenever an address is present.
            // importElement then applies them again under the same rule.
            final String primaryPhoneNumber = exportCustomer.getPrimaryPhone();
            if ( primaryPhoneNumber != null ) {
                salesCustomer.setPrimaryPhoneNumber( primaryPhoneNumber );
            }

            final String secondaryPhoneNumber = exportCustomer.getSecondaryPhone();
            if ( secondaryPhoneNumber != null ) {
                salesCustomer.setSecondaryPhoneNumber( secondaryPhoneNumber );
            }
    }

    /**
     * Reflects the last import on this handler instance that carried comments, not necessarily the
     * customer just imported.
     */
    public String getOriginalCustomerComments() {
        return originalCustomerComments;
    }
}
