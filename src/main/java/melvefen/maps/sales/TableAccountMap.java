/*
 * Maps TableAccount as the Account.AccountClassType.TABLE subclass of an account superclass map,
 * adding a table reference, a current-course reference and a seat count. Its list mappings add two
 * foreign-key lists, customer seat links and sales account courses, to those the base class
 * returns.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvefen.database.course.SalesAccountCourse;
import melvefen.database.misc.Course;
import melvefen.database.sales.Account;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.customer.CustomerSeatLink;
import melvefen.database.tables.LogicalTable;

public class TableAccountMap extends AbstractSubClassMap
{
    public TableAccountMap(AbstractSuperClassMap subClass)
    {
        super(subClass, Account.AccountClassType.TABLE, TableAccount.class);
    }

    /**
     * TABLE and CURRENT_COURSE are cached references with collapseOnSerialize(true), in
     * FK_config_table and fk_config_course. SEATS is an integer column.
     */
    private final ColumnPropertyMapping[] subClassMappings = new ColumnPropertyMapping[]
            {
                    new ReferenceMapping(TableAccount.Properties.TABLE, "FK_config_table", new CachedFKReference<LogicalTable>(LogicalTable.class).collapseOnSerialize(true)),
                    new ReferenceMapping(TableAccount.Properties.CURRENT_COURSE, "fk_config_course", new CachedFKReference<Course>(Course.class).collapseOnSerialize(true)),
                    new IntegerMapping(TableAccount.Properties.SEATS, "seats")
            };

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return subClassMappings;
    }

    @Override
    protected ListMapping[] getSubClassListMappings()
    {
        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before the
        // extra mappings are added. The base mappings stay first.
        List<ListMapping> listMappings = new ArrayList<>(Arrays.asList(super.getSubClassListMappings()));
        // Each list is found through a back-reference property on the child class,
        // CustomerSeatLink.ACCOUNT here and SalesAccountCourse.TABLE_ACCOUNT below. Both lists are
        // flagged deleteOnRemove(true).
        listMappings.add(new ListMapping(TableAccount.Properties.SEAT_LINKS, new FKList<CustomerSeatLink>(CustomerSeatLink.class, CustomerSeatLink.Properties.ACCOUNT).deleteOnRemove(true)));
        listMappings.add(new ListMapping(TableAccount.Properties.SALES_ACCOUNT_COURSES, new FKList<SalesAccountCourse>(SalesAccountCourse.class, SalesAccountCourse.Properties.TABLE_ACCOUNT).deleteOnRemove(true)));
        // A new list is built on every call. With one base mapping, the array holds three: the
        // base one, then seat links, then courses.
        return listMappings.toArray(new ListMapping[listMappings.size()]);
    }
}
