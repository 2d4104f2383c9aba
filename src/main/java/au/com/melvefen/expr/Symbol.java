package au.com.melvefen.expr;

import au.com.melvefen.MelveFenLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents each node in a Symbol tree.
 * <p>
 * Symbols are tokens from an original tokenized expression string which
 * is parsed into a tree of lower level expressions that make up the expression.
 * <p>
 * The routine involved in parsing a tokenized expression into a symbol tree is
 * comupted over a number of passes, directed by the parser implementation.
 * @see au.com.melvefen.expr.Parser
 *  
 */

public class Symbol
{
    private String text = "";
    
    //ID value for quickly identifying the type of symbol
    private int id;
    
    //Records the iteration number (starting with zero) when a symbols peers change, such as
    //one or more of these peers is merged into a new parent peer.
    private int lastIterationID = 0;
    
    //Symbol tree data for determining iterator position
    private SymbolTree root = null;
    private Symbol parent = null;
    private Symbol firstChild;
    private Symbol nextPeer;
    /**
     * Peers form a doubly linked list. Every symbol in a peer chain shares the same parent, and a
     * parent holds only its first child. validate() checks these links.
     */
    private Symbol prevPeer = null;

    /*--------------------------------------------------------------------------------
     *    CONSTRUCTORS
     */
    /**
     * Constructor to create a symbol used to represent the token I;
     * <pre>
     * Symbol i = new Symbol("i");
     * System.out.println(i.getText());
     * </pre>
     *  
     * @param txt
     */
    public Symbol(String txt)
    {
        text = txt;
    }

    /*--------------------------------------------------------------------------------
     *    METHODS
     */
    /**
     * Returns the iteration number in which this symbol's peers changed,
     * such as the merging of one or more peers in a new parent node.
     *  
     * @return An integer value representing a number of the last iteration
     *      through a symbol tree in which this symbols peers changed.
     */
    int getLastIterID()
    {
        return lastIterationID;
    }

    /**
     * Sets the last iteration ID (starting from zero) indicating the iteration count
     * of the last group of symbols this symbol acted on.
     *  
     * @param lastId The of the last iteration in which this symbol's neighbours have
     *      changed.
     */
    void setLastIterID(int lastId)
    {
        lastIterationID = lastId;
    }

    /**
     * Returns the text of this symbol.
     */
    public String getText()
    {
        return text;
    }

    /**
     * Sets the text of this symbol.
     */
    public void setText(String txt)
    {
        this.text = txt;
    }

    /**
     * Returns the ID value of this symbol.
     */
    public int getID() {
        return id;
    }

    /**
     * Sets the ID value of this symbol.
     * @param i The integer value to use as the ID of this symbol.
     */
    public void setID(int i) {
        this.id = i;
    }

    /**
     * Returns the string label of this symbol. This is the same as getText.
     *  
     * @return The symbol's string label (same as getText).
     */
    public String toString()
    {
        return this.getText();
    }

    /**
     * Sets (or changes) the root symbol that this symbol belongs to.
     * @param rootSymbol The new root symbol.
     */
    private void setRoot(SymbolTree rootSymbol)
    {
        // Stops when this symbol already has the new root. Otherwise it passes the root to all
        // following peers and all descendants, so a moved chain ends up with one root.
        if(rootSymbol != this.root)
        {
            if(this.nextPeer != null)
                this.nextPeer.setRoot(rootSymbol);
            if(firstChild != null)
                firstChild.setRoot(rootSymbol);
            this.root = rootSymbol;
        }
    }

    /**
     * Returns nextPeer associated with this symbol.
     * @return the nextPeer associated with this symbol
     */
    public Symbol getNextPeer()
    {
        return nextPeer;
    }
    
    /**
     * Returns firstChild associated with this symbol.
     * @return the firstChild associated with this symbol
     */
    public Symbol getFirstChild()
    {
        return firstChild;
    }
    
    public Symbol getPreviousPeer()
    {
        return prevPeer;
    }

    /**
     * Returns the last peer in the group of peers to which this symbol belongs.
     * @return The last peer of the current peerage. If this symbol has no
     * next peer. This method returns this symbol.
     */
    public Symbol getLastPeer()
    {
        // Recursive, with one call per following peer.
        if(nextPeer == null)
            return this;
        else
            return nextPeer.getLastPeer();
    }
    
    /**
     * @return The last child of this symbol, or null if it has no children.
     */
    public Symbol getLastChild()
    {
        return (firstChild == null) ? null : firstChild.getLastPeer();
    }

    /**
     * Tests to see whether or not this node is a root node.
     * @return True if this node is a root node, false if not.
     */
    public boolean isRoot()
    {
        // Any symbol with no parent and no previous peer counts as root, including one just
        // detached by delete(), which therefore cannot be deleted again.
        return parent == null && this.prevPeer == null;
    }

    /**
     * Promotes this symbol to be a peer of its parent. It is added to the peer list
     * of the current parent symbol. This effectively moves this symbol from being a child
     * up to a peer symbol. If this symbol has a parent symbol (a node).
     * Promote is never legal for a symbol with no parent.
     */
    public synchronized boolean promote() {        
        // Moves this symbol and all its following peers, which stay linked to it, to just after
        // the parent. With parent P holding a, b and c and followed by X, promoting b leaves P
        // holding only a, followed by b, c and X.
        if(parent != null) {
            // Disconnect from any previous peer.
            separateFromPrevPeer();
            // Promote first child
            if(this.parent.firstChild == this)
                this.parent.firstChild = null;
            // Go to parents' peers and insert this below the parent.
            parent.insertPeer(this);
            // Change parent.
            setParent(parent.getParent());
            if(this.root != null)this.root.incModCount();
            return true;
        }
        else {
            MelveFenLog.LOG.error("Cannot promote node \'"+this.getText()+"\': Node is already at the top level.");
            return false;
        }
    }
    
    /**
     * Demotes this symbol by making the previous peer assume parent status, allowing this symbol
     * to become its child.
     */
    public synchronized boolean demote() {        
       // This symbol and all its following peers are appended to the previous peer's children.
       // With peers a, b and c, demoting b gives a holding its old children, then b and c.
       if(this.prevPeer != null) {
            // Kept locally because separateFromPrevPeer clears the field.
            Symbol prevPeer = this.prevPeer;
            // Disconnect from previous peer.
            separateFromPrevPeer();
            // Add to end of previous peer subtree.
            prevPeer.addChild(this);
            if(this.root != null) this.root.incModCount();
           return true;
       }
       else {
           MelveFenLog.LOG.error("Cannot demote node \'"+this.getText()+"\': Node has no preceding peers to assume parent status.");
           return false;
       }
    }
    
    /**
     * Moves the previous peer to be the first child of this symbol.
     * 
     * @return true if a previous peer was captured
     */
    public synchronized boolean capturePreviousPeer() {
        Symbol prevPeer = this.prevPeer;
        // If the previous peer has been already captured or does not exist.
        if (prevPeer != null) {
            // delete() joins the captured symbol's neighbours across the gap and keeps its own
            // children attached; insertChild then makes it the first child.
            prevPeer.delete();
            this.insertChild(prevPeer);
            if(this.root != null) this.root.incModCount();
            return true;
        }
        return false;
    }
    
    /**
     * Moves the peer immediately succeeding this symbol to be the first child of
     * this symbol.
     * 
     * @return true if a next peer was captured
     */
    public synchronized boolean captureNextPeer() {
        Symbol nextPeer = this.nextPeer;
        // If the next peer has been already captured or does not exist.
        if (nextPeer != null) {
            nextPeer.delete();
            this.insertChild(nextPeer);
            if(this.root != null) this.root.incModCount();
            return true;
        }
        return false;
    }

    /**
     * Captures both the previous and the next peer, if both are available.
     */
    public synchronized boolean captureNeighbours() {
        
        // Next is captured before previous, so previous then next become the first two children,
        // ahead of any existing ones. Nothing is captured unless both peers exist.
        if(this.nextPeer != null && this.prevPeer != null)
            return this.captureNextPeer() && this.capturePreviousPeer();
        return false;
        
    }

    /**
     * Deletes this symbol from the tree relative to a parent and sibling peers.
     * Returns true if this symbol is deleted and false if not.
     * If the <code>root</code> SymbolTree is not null, its modcount is incremented.
     * <p>
     * Deletion of the root symbol is always illegal. If delete is called on the root
     * symbol, nothing will happen and an error is logged.
     */
    public synchronized boolean delete()
    {
        if(!isRoot())
        {
            // Make neighbouring peers point to each other and disassociate from
            // old parent. Note that parent could be null.
            Symbol prevPeer = this.prevPeer;
            Symbol nextPeer = this.nextPeer;
            // The local copies are needed because these calls clear both peer links.
            separateFromPrevPeer();
            separateFromNextPeer();
            // Replace this as the firstChild of parent with nextPeer.
            if(this.parent != null && this.parent.firstChild == this) {
                // As first child, the following peer takes its place and keeps its parent link.
                // Otherwise the previous and following peers are joined directly.
                this.parent.firstChild = nextPeer;
            }
            // Insert the nextPeer to the peer list of the previous peer.
            else if(nextPeer != null && prevPeer != null) {
                prevPeer.addPeer(nextPeer);
            }
            // The detached symbol keeps its children and its root reference.
            this.parent = null;
            if(this.root != null) this.root.incModCount();
            return true;
        }
        else
        {
            MelveFenLog.LOG.error("Cannot delete node \'"+this.getText()+"\': Deletion of the root is illegal.");
            return false;
        }
    }

    /**
     * Returns whether or not this symbol has no children (still leaf).
     *
     * @return true if the symbol is a leaf
     */
    public boolean isLeaf()
    {
        return this.getFirstChild() == null;
    }
    
    /**
     * Returns the children of this Symbol as a List.
     */
    public List<Symbol> getChildren() {
        List<Symbol> children = new ArrayList<Symbol>();
        Symbol c = this.firstChild;
        while(c != null) {
            children.add(c);
            c = c.nextPeer;
        }
        return children;
    }
    
    /**
     * Removes the links between this symbol and its previous peer in both
     * directions. The nextPeer of this symbol remains unchanged.
     */
    private void separateFromPrevPeer()
    {
        if(prevPeer != null)
        {
            this.prevPeer.nextPeer = null;
            this.prevPeer = null;
        }
    }
    
    /**
     * Removes the links between this symbol and its next peer in both
     * directions. The prevPeer of this symbol remains unchanged.
     */
    private void separateFromNextPeer()
    {
        if(this.nextPeer != null)
        {
            this.nextPeer.prevPeer = null;
            this.nextPeer = null;
        }
    }
    
    /**
     * Adds the supplied symbol to the child list of this Symbol. The child is always
     * added after the last child of this symbol.
     *  
     * @param newChild
     */
    public synchronized void addChild(Symbol newChild)
    {
        if(this.firstChild == null)
        {
            //this symbol is getting children for the first time.
            if(this.root != null) this.root.incModCount();
            newChild.setRoot(this.root);
            this.firstChild = newChild;
        }
        else
        {
            this.firstChild.addPeer(newChild);
        }
        // setParent also reparents newChild's following peers, so a symbol still linked to peers
        // brings the whole chain along as children.
        newChild.setParent(this);
    }

    /**
     * Sets this node's parent, and that of its following peers, to the supplied node.
     * @param newParent
     */
    private synchronized void setParent(Symbol newParent) {
        // Recursive over following peers only; earlier peers keep their parent.
        this.parent = newParent;
        if(nextPeer != null)
        {
            this.nextPeer.setParent(newParent);
        }
    }

    /**
     * Adds a single peer symbol to the end of this symbol's group of peer symbols.
     *  
     * @param newPeer The new peer symbol to add to this symbol.
     */
    public synchronized void addPeer(Symbol newPeer) {
        
        if(this.nextPeer == null) {
            if(this.root != null) this.root.incModCount();
            newPeer.setRoot(this.root);
            this.nextPeer = newPeer;
            // Unlinks newPeer from its old previous peer so that symbol no longer points at it.
            // newPeer's own following peers come along.
            newPeer.separateFromPrevPeer();
            newPeer.prevPeer = this;
        }
        else
        {
            this.nextPeer.addPeer(newPeer);
        }
    }
    
    /**
     * Inserts a child symbol as the new firstChild, with all existing children
     * following it as its peers.
     * @param newChild The symbol to insert as the new firstChild.
     */
    public synchronized void insertChild(Symbol newChild) {
        if(firstChild == null)
            addChild(newChild);
        else {
            // Parent is set before the swap. The old children are then appended after newChild and
            // any peers it carries, so children x and y with n inserted become n, x, y.
            newChild.setParent(this);
            Symbol oldChild = this.firstChild;
            this.firstChild = newChild;
            this.addChild(oldChild);
        }
    }
    
    /**
     * Inserts a new peer directly after this symbol, followed by the former
     * next peers of this symbol.
     * 
     * @param newPeer
     */
    public synchronized void insertPeer(Symbol newPeer) {
        // The current following peers move to the end of newPeer's chain first, so inserting n
        // after a in "a, b" gives "a, n, b".
        if(nextPeer != null)
            newPeer.addPeer(nextPeer);
        addPeer(newPeer);
    }

    /**
     * Returns the parent symbol of this symbol. This will always be null
     * for the root symbol.
     *  
     * @return The parent symbol of this symbol. Null if this symbol is
     *      the root symbol.
     */
    public Symbol getParent()
    {
        return parent;
    }
    
    /**
     * Checks link symmetry for this symbol, its following peers and all descendants, throwing
     * IllegalStateException at the first mismatch. Earlier peers are checked only through their
     * link to this one. Each parent check scans the whole sibling list.
     */
    public void validate() {
        if(prevPeer != null) {
            if(prevPeer.getNextPeer() != this)
                throw new IllegalStateException("Non-matching peer connection : \""+prevPeer+"\" --> \""+prevPeer.getNextPeer()+"\"\n"+
                        this.getPreviousPeer()+"\" <-- \""+this+"\"\n");
        }
        if(nextPeer != null) {
            if(nextPeer.getPreviousPeer() != this)
                throw new IllegalStateException("Non-matching peer connection");
            nextPeer.validate();
        }
        if(parent != null) {
            boolean childFound = false;
            Symbol s = parent.getFirstChild();
            while (s != null) {
                if(s == this) {
                    childFound = true;
                    break;
                }
                s = s.getNextPeer();
            }
            if(!childFound)
                throw new IllegalStateException("Non-matching parent/child connection: \nparent \""+this.parent+"\" --> child ???"+
                        "parent \""+this.getParent()+"\" <-- child \""+this+"\"\n");
        }
        if(firstChild != null) {
            Symbol s = firstChild;
            while (s != null) {
                if(s.getParent() != this)
                    throw new IllegalStateException("Non-matching parent/child connection: \nparent \""+this+"\" --> child \""+s+"\"\n" +
                            "parent \""+s.getParent()+"\" <-- child \""+s+"\"\n");
                s = s.getNextPeer();
            }
            firstChild.validate();
        }
    }
    
}
