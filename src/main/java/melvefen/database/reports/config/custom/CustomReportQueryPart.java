/*
 * Persists one clause of a custom report's query and turns the clauses that apply into query
 * modifiers. Each part stores a clause type, a column name, text, an extra option, an optional
 * base report and sub-type, and an ordering sequence, and belongs to a parent CustomReport through
 * a reference. createModifiers filters a list of parts down to those that apply to a given base
 * report and sub-type, and wraps each in a CustomReportModifier. Each modifier's modifyQuery then
 * applies its clause to an ObjectQuery according to the part type.
 */
package melvefen.database.reports.config.custom;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.QueryModifier;
import au.com.melvefen.oquery.search.QueryPart;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.Sequenced;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

/**
 * A part of a query for a custom report.
 */
@Entity
@Table(name = "report_custom_query_part")
public class CustomReportQueryPart extends PersistentObject implements Sequenced, SaveableChild {
    public static final Props Properties = new Props();
    private BaseReport baseReport;
    private String subType;

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<CustomReport> PARENT;
        public PropertiedObject.Property<BaseReport> BASE_REPORT;
        public PropertiedObject.Property<String> SUB_TYPE;
        public PropertiedObject.Property<QueryPart> PART_TYPE;
        public PropertiedObject.Property<String> COL_NAME;
        public PropertiedObject.Property<String> PART_TEXT;
        public PropertiedObject.Property<String> EXTRA;
        public PropertiedObject.Property SEQUENCE;
    }
    /**
     * The parent is held through a Reference created from the PARENT property, and getParent and
     * setParent both go through it.
     */
    private Reference<CustomReport> parent = createReference(Properties.PARENT);

    private QueryPart partType;
    private String colName;
    private String partText;
    private String extra;
    private int sequence;
    
    /**
     * Hibernate Default Constructor
     * @deprecated use {@link #CustomReportQueryPart(CustomReport, QueryPart)}
     */
    @Deprecated
    public CustomReportQueryPart() {
    }

    public CustomReportQueryPart(CustomReport yourParent, QueryPart yourType) {
        this(yourParent, yourType, null, null, null);
    }
    
    /**
     * Sets the type, parent, base report, column and text; sub-type and extra stay null and
     * sequence stays 0 until set.
     */
    public CustomReportQueryPart(CustomReport report, QueryPart part, BaseReport base, String colName, String partText) {
        this.partType = part;
        setParent(report);
        this.baseReport = base;
        this.colName = colName;
        this.partText = partText;
    }

    @Column(name = "base_report")
    @Enumerated(EnumType.STRING)
    public BaseReport getBaseReport() {
        return baseReport;
    }

    public void setBaseReport(BaseReport value) {
        baseReport = value;
    }

    @Column(name = "sub_type")
    public String getSubType() {
        return subType;
    }

    public void setSubType(String value) {
        subType = value;
    }

    @Column(name = "part_type")
    @Enumerated(EnumType.STRING)
    public QueryPart getPartType() {
        return partType;
    }

    public void setPartType(QueryPart yourType) {
        partType = yourType;
    }

    @Column(name = "col_name")
    public String getColName() {
        return colName;
    }

    public void setColName(String value) {
        colName = value;
    }

    @Column(name = "part_text")
    public String getPartText() {
        return partText;
    }

    public void setPartText(String value) {
        partText = value;
    }

    @Column(name = "extra")
    public String getExtra() {
        return extra;
    }

    public void setExtra(String value) {
        extra = value;
    }
    
    @ManyToOne
    @JoinColumn(name = "fk_report_custom")
    public CustomReport getParent() {
        return parent.get();
    }

    protected void setParent(CustomReport yourParent) {
        parent.set(yourParent);
    }

    /**
     * Orders parts by sequence through the shared Sequenced comparator.
     */
    @Override
    public int compareTo(Object o) {
        return (Sequenced.SequenceComparator.getInst().compare(this, o));
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    /**
     * Child save, delete and change checks are delegated to PersistenceManager.
     */
    @Override
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    public void setSequence(int value) {
        sequence = value;
    }

    @Override
    @Column(name = "sequence")
    public int getSequence() {
        return sequence;
    }

    /**
     * A part is kept unless it names a base report that differs from a non-null report argument,
     * or its sub-type fails matchesType; the input order is preserved. Example: report A with
     * sub-type X keeps parts (A, X) and (null, ALL) but drops (B, X) and (A, Y).
     */
    public static List<QueryModifier> createModifiers(List<CustomReportQueryPart> parts, BaseReport report, String subType) {
        List<QueryModifier> mods = new ArrayList<QueryModifier>();
        for(CustomReportQueryPart part : parts) {
            if((part.getBaseReport() != null && report != null && !report.equals(part.getBaseReport()))
                    || !matchesType(subType, part.getSubType())) {
                continue;
            }
            mods.add(new CustomReportModifier(part));
        }
        return mods;
    }
    
    /**
     * With no sub-type requested, a part matches only if its sub-type is null, empty or ALL. With
     * a sub-type requested, a part matches only if its sub-type is ALL or exactly equal. Example:
     * request X against a part with an empty sub-type fails.
     */
    private static boolean matchesType(String subType, String toMatch) {
        if(subType == null && (toMatch == null || toMatch.isEmpty() || "ALL".equals(toMatch))) {
            return true;
        } else if(subType != null && ("ALL".equals(toMatch) || subType.equals(toMatch))) {
            return true;
        }
        return false;
    }

    /**
     * Adaptor.
     *
     */
    static class CustomReportModifier implements QueryModifier {
        private final CustomReportQueryPart part;

        CustomReportModifier(CustomReportQueryPart yourPart) {
            part = yourPart;
        }

        @Override
        public ObjectQuery modifyQuery(ObjectQuery query) {
            // Any part type without a case here leaves the query unchanged.
            switch(part.getPartType()) {
                case SELECT:
                    // Example: text sum(t.qty) with column total selects sum(t.qty) as total.
                    query.selectFunc(part.getPartText() + " as " + part.getColName());
                    break;
                case GROUP:
                    // The extra value, compared case-insensitively, picks the grouping form. Alias
                    // selects the text as the column and groups by the text. Separate selects the
                    // text and groups by the column name. Otherwise, non-empty text joins the
                    // column as text.column, which is both selected and grouped, and empty text
                    // groups by the column alone without selecting it.
                    if("Alias".equalsIgnoreCase(part.getExtra())) {
                        String group = part.getPartText();
                        query.selectFunc(group + " as " + part.getColName()).groupBy(group);
                    } else if("Separate".equalsIgnoreCase(part.getExtra())) {
                        query.selectFunc(part.getPartText()).groupBy(part.getColName());
                    } else if(!StringUtils.isEmpty(part.getPartText())) {
                        // Example: text t with column name gives t.name.
                        String group = part.getPartText() + "." + part.getColName();
                        query.selectFunc(group).groupBy(group);
                    } else {
                        String group = part.getColName();
                        query.groupBy(group);
                    }
                    break;
                case ORDER:
                    // The second argument is true only when the part text is exactly "true" in
                    // lower case.
                    query.orderBy(part.getColName(), Boolean.TRUE.toString().equals(part.getPartText()));
                    break;
                case HAVING:
                    query.havingFunction(part.getPartText());
                    break;
                case WHERE:
                    query.whereFunction(part.getPartText());
                    break;
                case JOIN:
                    query.joinFunction(part.getPartText());
                    break;
                case LIMIT:
                    // The part text must be a decimal integer, or parseInt throws
                    // NumberFormatException.
                    query.limit(Integer.parseInt(part.getPartText()));
                    break;
                case FROM:
                    // A non-empty column name only chooses this branch, and the part text is
                    // passed as both arguments; an empty column name uses lastFrom instead.
                    if(!StringUtils.isEmpty(part.getColName())) {
                        query.from(part.getPartText(), part.getPartText());
                    } else {
                        query.lastFrom(part.getPartText());
                    }
                    break;
            }
            return query;
        }

        @Override
        public QueryPart getQueryPart() {
            return part.getPartType();
        }
    }

}
