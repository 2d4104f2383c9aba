package melvefen.database;

import java.util.Comparator;

/**
 * An object with a position in an ordered list, comparable to others by that position.
 */
public interface Sequenced extends Comparable {

    int getSequence();

    /**
     * Orders Sequenced objects by ascending sequence. Anything that is not Sequenced compares as
     * equal to everything.
     */
    public static class SequenceComparator<T> implements Comparator<T> {

        private static final SequenceComparator<Object> INSTANCE = new SequenceComparator<Object>();

        @SuppressWarnings("unchecked")
        public static <T> SequenceComparator<T> getInst() {
            return (SequenceComparator<T>) INSTANCE;
        }

        @Override
        public int compare(T o1, T o2) {
            if (o1 instanceof Sequenced && o2 instanceof Sequenced) {
                return Integer.compare(((Sequenced) o1).getSequence(), ((Sequenced) o2).getSequence());
            }
            return 0;
        }
    }
}
