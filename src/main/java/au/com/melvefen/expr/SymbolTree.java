package au.com.melvefen.expr;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * The root symbol of an expression tree. Its own iterators never return it, and it cannot be moved
 * or deleted.
 */
public class SymbolTree extends Symbol {
    /**
     * Compared against each iterator's expected count. A rise the iterator did not cause makes its
     * next mutating call throw.
     */
    private int modCount = 0;

    /**
     * Creates a new instance of SymbolTree
     */
    public SymbolTree() {
        super("ROOT");
    }

    void incModCount() {
        modCount++;
    }

    int getModCount() {
        return modCount;
    }

    public TreeIterator depthFirstIterator() {
        return new DepthFirstIterator();
    }

    /**
     * The reverse order still returns each parent before its children. Only the order among peers
     * is flipped, last child first.
     */
    public TreeIterator depthFirstIterator(boolean reverse) {
        if (reverse) {
            return new ReverseDepthFirstIterator();
        }
        return new DepthFirstIterator();
    }

    // Nested Iterator classes - do these need to be static?
    private static int nextIteratorID = 1;

    /**
     * Progress is kept by stamping each returned symbol with this iterator's id rather than by a
     * stack. Ids come from a counter shared by all trees and starting at 1, so stamps left by
     * earlier iterators don't count as visited.
     */
    private abstract class IteratorImpl implements TreeIterator {
        protected int id;
        protected int expectedModCount;
        protected Symbol current;
        protected Symbol lastReturned;

        {
            {
                this.id = SymbolTree.nextIteratorID++;
                this.expectedModCount = SymbolTree.this.getModCount();
                // Start at the root and step past it at once, so the first real next() returns the
                // first symbol below the root.
                this.current = SymbolTree.this;
                this.lastReturned = null;
                this.next();
                SymbolTree.this.setLastIterID(this.id);
                // Cleared so the root is never the target of remove or a restructure. Those calls
                // need a prior next().
                this.lastReturned = null;
            }
        }

        /**
         * Creates an instance of IteratorImpl.
         */
        IteratorImpl() {
        }

        /**
         * Only a count above the expected one fails. The mutators below resync after their own
         * change, so only changes made elsewhere are detected.
         */
        protected void checkForComodification() {
            if (this.expectedModCount < SymbolTree.this.getModCount()) {
                throw new ConcurrentModificationException();
            }
        }

        //==========================================================================
        // implementation of the Iterator interface
        //==========================================================================
        public final Object next() {
            Symbol retval = this.current;
            // Stamp before selecting, so selectNext treats this symbol as visited and moves past
            // it.
            this.current.setLastIterID(this.id);
            this.current = this.selectNext(this.current);
            this.lastReturned = retval;
            return retval;
        }

        /**
         * Must return fromSymbol unchanged when this iterator hasn't returned it yet, and
         * otherwise the next unstamped symbol or null. The mutators rely on this to re-check
         * current after the tree has moved.
         */
        protected abstract Symbol selectNext(Symbol fromSymbol);

        //==========================================================================
        // implementation of the TreeIterator interface
        //==========================================================================
        /**
         * Promotes the symbol that has just been returned, ie. moves
         * it up one level in the tree so it slots in between its
         * current grandparent and parent.
         */
        public void promote() {
            this.checkForComodification();

            // Acts on the symbol from the last next(). Current is then re-checked in case the move
            // left it on a symbol already returned.
            this.lastReturned.promote();
            this.current = selectNext(this.current);

            // now... alert the iterator to the change it has already made to
            // the SymbolTree
            this.expectedModCount = SymbolTree.this.getModCount();
        }

        /**
         * Demotes the symbol that has just been returned, ie. moves it
         * down one level in the tree so it becomes the last child of
         * its current previous peer.  If the symbol has no previous
         * peers then this operation has no effect.
         */
        public void demote() {
            this.checkForComodification();

            this.lastReturned.demote();
            this.current = selectNext(this.current);

            // now... alert the iterator to the change it has already made to
            // the SymbolTree
            this.expectedModCount = SymbolTree.this.getModCount();
        }

        /**
         * Captures the symbol that has just been returned for inclusion
         * in a subtree rooted at the previous peer. If the symbol has no
         * previous peer then the symbol is not removed from the current
         * location.
         */
        public void capturePreviousPeer() {
            this.checkForComodification();

            this.lastReturned.capturePreviousPeer();
            this.current = selectNext(this.current);

            // now... alert the iterator to the change it has already made to
            // the SymbolTree
            this.expectedModCount = SymbolTree.this.getModCount();
        }

        /**
         * Lets the symbol that has just been returned capture its next peer.
         */
        public void captureNextPeer() {
            this.checkForComodification();

            this.lastReturned.captureNextPeer();
            this.current = selectNext(this.current);

            // now... alert the iterator to the change it has already made to
            // the SymbolTree
            this.expectedModCount = SymbolTree.this.getModCount();
        }

        /**
         * Lets the symbol that has just been returned capture its neighbouring peers.
         */
        public void captureNeighbours() {
            this.checkForComodification();

            this.lastReturned.captureNeighbours();
            this.current = selectNext(this.current);

            // now... alert the iterator to the change it has already made to
            // the SymbolTree
            this.expectedModCount = SymbolTree.this.getModCount();
        }

        /**
         * Returns <tt>true</tt> if the iteration has more elements.
         * (In other words, returns <tt>true</tt> if <tt>next</tt> would
         * return an element rather than throwing an exception.)
         *
         * @return <tt>true</tt> if the iterator has more elements.
         */
        public boolean hasNext() {
            return (this.current != null);
        }

        public void remove() {
            this.checkForComodification();

            /* Here's the trick - if we delete the symbol that's currently
             * active, then the current symbol for the Iterator will be wrong
             * (because we expect it to be the next one to be returned).
             * Before we delete anything we need to classify which Symbol is
             * next, then delete the symbol that has just been returned and
             * re-assign current to the next symbol as we would normally do.
             */
            this.current = selectNext(this.current);
            this.lastReturned.delete();
            // now... alert the iterator to the change it has already made to
            // the SymbolTree
            this.expectedModCount = SymbolTree.this.getModCount();
        }
    }

    public class DepthFirstIterator extends IteratorImpl {
        /**
         * Creates an instance of DepthFirstIterator.
         */
        public DepthFirstIterator() {
            super();
        }

        protected Symbol selectNext(Symbol fromSymbol) {
            if (this.current != null) { // short circuit if we've run out of symbols to give
                Symbol retval = fromSymbol;
                // Repeats until it reaches a symbol not yet stamped by this iterator: first child,
                // else next peer, else the nearest ancestor's next peer.
                while ((retval != null) && (retval.getLastIterID() == this.id)) {
                    Symbol parent = retval.getParent();
                    Symbol child = retval.getFirstChild();
                    Symbol nextPeer = retval.getNextPeer();
                    if (child != null) {
                        retval = child;
                    } else if (nextPeer != null) {
                        retval = nextPeer;
                    } else if ((parent != null) && (parent != SymbolTree.this)) {
                        do {
                            retval = parent.getNextPeer();
                            parent = parent.getParent();
                        } while ((retval == null) && (parent != null));
                    } else {
                        retval = null;
                    }
                }
                return retval;
            }
            return null;
        }
    }

    public class ReverseDepthFirstIterator extends IteratorImpl {
        /**
         * Creates an instance of ReverseDepthFirstIterator.
         */
        public ReverseDepthFirstIterator() {
            super();
        }

        protected Symbol selectNext(Symbol fromSymbol) {
            if (this.current != null) { // short circuit if we've run out of symbols to give
                Symbol retval = fromSymbol;
                // Mirror of the forward walk: last child, else previous peer, else the nearest
                // ancestor's previous peer.
                while ((retval != null) && (retval.getLastIterID() == this.id)) {
                    Symbol parent = retval.getParent();
                    Symbol child = retval.getLastChild();
                    Symbol prevPeer = retval.getPreviousPeer();
                    if (child != null) {
                        retval = child;
                    } else if (prevPeer != null) {
                        retval = prevPeer;
                    } else if ((parent != null) && (parent != SymbolTree.this)) {
                        do {
                            retval = parent.getPreviousPeer();
                            parent = parent.getParent();
                        } while ((retval == null) && (parent != null));
                    } else {
                        retval = null;
                    }
                }
                return retval;
            }
            return null;
        }
    }

    /**
     * The root has no place to move to, so each restructure and delete always reports false.
     */
    public boolean promote() {
        return false;
    }

    public boolean demote() {
        return false;
    }

    public boolean capturePreviousPeer() {
        return false;
    }

    public boolean captureNextPeer() {
        return false;
    }

    public boolean captureNeighbours() {
        return false;
    }

    public boolean delete() {
        return false;
    }

    /**
     * Each operation applies to the symbol last returned by next(). remove comes from Iterator.
     */
    public interface TreeIterator extends Iterator {
        void promote();

        void demote();

        void capturePreviousPeer();

        void captureNextPeer();

        void captureNeighbours();
    }
}
