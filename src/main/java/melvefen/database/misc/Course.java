package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.course.CourseHoldStrategy;

import org.hibernate.annotations.AccessType;

/**
 * Class to store course information, includes methods for:
 *  - Course names can be retrieved with a String[] of course names using 'getCourseNames()'.
 *  - Courses can be retrieved using 'getCourses()'.
 */
@Entity
@Table(name = "config_course")
@AccessType("property")
public class Course extends PersistentObject
implements Saveable
{	
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<Integer> SEQUENCE;
        public PropertiedObject.Property<String> NAME;
        public PropertiedObject.Property<Boolean> DEFAULT_COURSE;
        public PropertiedObject.Property<CourseHoldStrategy> COURSE_HOLD_STRATEGY;
    }

    private String name = "No Label";
    private int sequence;
    private boolean defaultCourse;
    private CourseHoldStrategy courseHoldStrategy = CourseHoldStrategy.DISABLED;

    private static String[] courseNames;
    /**
     * Courses are cached in sequence order. A course's index elsewhere in this class is its
     * position in this list, not its stored sequence value.
     */
    private static LocalCacheListManager<Course> courses = new LocalCacheListManager<Course>(Query.createQueryList(Course.class,Query.select(Course.class).orderBy(Properties.SEQUENCE)));
    /**
     * The default course is found by matching the default flag against 1.0.
     */
    private static LocalCachedReference<Course> defaultCourseRef = new LocalCachedReference<Course>(new QueryReference<Course>(Course.class,Query.select(Course.class).equals(Properties.DEFAULT_COURSE, 1.0)));
    
    public Course(){
    }

    /**
     *
     * @param courseName Course name.
     * @param seq Course index/position in the list of displayed courses.
     */
    public Course (String courseName, int seq, boolean defaultcourse)
    {
        name = courseName;
        sequence = seq;
        defaultCourse = defaultcourse;
    }

    /**
     * Set a new course name.
     * @param newName New course name.
     */
    public void setName (String newName)
    {
        name = newName;
    }

    @Column (name = "name")
    public String getName()
    {
        return name;
    }


    /**
     * Retrieve the course display order.
     * @return Display position of course.
     */
    @Column (name = "sequence")
    public int getSequence()
    {
        return sequence;
    }

    /**
     * @return true if default course, false otherwise.
     */
    @Column (name = "default_course")
    public boolean isDefaultCourse()
    {
        return defaultCourse;
    }

    /**
     *
     * @param defaultCourse true if this is the default course
     */
    public void setDefaultCourse(boolean defaultCourse)
    {
        this.defaultCourse = defaultCourse;
    }

    /**
     * Change course display position.
     * @param seq New position
     */
    public void setSequence (int seq)
    {
        sequence = seq;
    }


    /**
     * @return CourseHoldStrategy.
     */
    @Column (name = "course_hold_strategy")
    @Enumerated(EnumType.STRING)
    public CourseHoldStrategy getCourseHoldStrategy()
    {
        return courseHoldStrategy;
    }

    public void setCourseHoldStrategy(CourseHoldStrategy courseHoldStrategy)
    {
        this.courseHoldStrategy = courseHoldStrategy;
    }

    /**
     * @return All course names as String array.
     */
    public synchronized static String[] getCourseNames()
    {
        // Names are built once from the cached list and kept until clearCache() runs. Later
        // changes to a course name are not picked up before then.
        if (courseNames == null)
        {
            final List<Course> coursesList = courses.getList();
            courseNames = new String[coursesList.size()];

            for (int i = 0; i < coursesList.size(); i++)
            {
                courseNames[i] = coursesList.get(i).getName();
            }
        }

        // Callers get a copy, so changing the returned array cannot alter the cached names.
        final String[] copy = new String[courseNames.length];
        System.arraycopy(courseNames, 0, copy, 0, courseNames.length);
        return copy;
    }

    /**
     * @return All Courses as List.
     */
    public static List<Course> getCourses()
    {
        return courses.getList();
    }

    /**
     * Retrieve a course based on array index.
     * @param index Course index.
     * @return Course for given index, or null if no course for given index found
     */
    public static Course getCourse(int index)
    {
        // Each candidate's getCourseIndex() walks the list again, so a lookup costs about n
        // squared steps. Returns null when index is negative or at least the list size.
        Course result = null;
        final List<Course> GLOBAL_COURSES = getCourses();

        for (Course course : GLOBAL_COURSES) {
            if (course.getCourseIndex() == index) {
                result = course;
                break;
            }
        }
        return result;
    }

    public static void clearCache(){
        // Both caches are cleared together so the names array cannot drift from the course list.
        courseNames = null;
        courses.clearCache();
    }
    
    public static Course getCourseByName(String name){
        // The match ignores case, and the first course in sequence order wins. A null name matches
        // nothing and gives null.
        for(Course c : courses.getList()){
            if(c.getName().equalsIgnoreCase(name)){
                return c;
            }
        }
        return null;
    }

    @Override
    public void delete()
    {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    @Override
    public void save()
    {
        //Making sure that there is always only one default course
        if(isDefaultCourse()){
            Course oldDefault = defaultCourseRef.get();
            if (oldDefault != null) {
                oldDefault.setDefaultCourse(false);
                PersistenceManager.save(oldDefault);
            }
            PersistenceManager.save(this);
            defaultCourseRef.collapse();
        } else {
            // A course that is the current default, or any course saved while no default exists,
            // is forced back to default. The default can only move by saving another course as
            // default.
            if(this.equals(defaultCourseRef.get()) || defaultCourseRef.get() == null){
                this.setDefaultCourse(true);
            }
            PersistenceManager.save(this);
        }
    }

    @Override
    public String toString(){
        return getName();
    }

    @Transient
    public int getCourseIndex()
    {
        int i = 0;
        for (Iterator<Course> iterator = getCourses().iterator(); iterator.hasNext();){
            if (iterator.next().equals(this)) {
                return i;
            }
            i++;
        }
        // Thrown when this course is not in the cached list, for example before it is saved or
        // while the cache is stale.
        throw new IllegalArgumentException("This course : " + this + " not found in list of all courses " + getCourses());
    }


    /**
     * @return the default course of the system
     */
    @Transient
    public static Course getDefault(){
        Course defaultCourse = defaultCourseRef.get();
        // With no default, the first course by sequence is promoted and saved. Returns null only
        // when there are no courses at all.
        if(defaultCourse == null && !getCourses().isEmpty()){
            defaultCourse = getCourses().get(0);
            defaultCourse.setDefaultCourse(true);
            defaultCourse.save();
        }
        
        return defaultCourse;
    }
}
