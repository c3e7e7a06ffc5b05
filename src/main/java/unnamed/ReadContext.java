package unnamed;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Parsing context for one level of nesting, with optional duplicate field detection.
 */
public final class ReadContext extends StreamContext {
   
    /**
     * Child context, reused between nested levels; null until first needed.
     */
    public ReadContext child;
   
    /**
     * Name of the field of which value is to be parsed.
     */
    public String currentName;

    /**
     * Detector of already seen field names; null if no checks are needed.
     */
    public DuplicateChecker dupDetector;

    /* Line and column at which this context starts.
     */
   
    public int lineNr;
   
    public int columnNr;

   
    /**
     * Enclosing context; child contexts created here always point back to the context that created
     * them.
     */
    public final ReadContext parent;

    /**
     * index starts at -1, meaning no entry has been read yet at this level.
     */
    public ReadContext(ReadContext parent, DuplicateChecker dd, final int type, final int lineNr, final int colNr)
    {
        this.parent = parent;
        dupDetector = dd;
        this.type = type;
        this.lineNr = lineNr;
        this.columnNr = colNr;
        index = -1;
    }
   
    /**
     * Reuses this instance for a new level. It clears the name and the duplicate checker's state
     * so that names from an earlier sibling are not reported as duplicates.
     */
    public void reset(int type, int lineNr, int colNr)
    {
        this.type = type;
        index = -1;
        this.lineNr = lineNr;
        this.columnNr = colNr;
        currentName = null;
        if (dupDetector != null) {
            dupDetector.first = null;
            dupDetector.second = null;
            dupDetector.seen = null;
        }
    }

    /* Factory methods for child contexts; type 2 is an object, type 1 an array
     */

    public ReadContext createChildObjectContext(final int lineNr, final int columnNr)
    {
        // Only one child is kept per level and reused, so the next call overwrites a child context
        // returned earlier.
        ReadContext ctxt = child;
        if (ctxt == null) {
            // The detector is copied so that each level tracks its own field names.
            this.child = ctxt = new ReadContext(this,
                    (dupDetector == null) ?
                            null : dupDetector.copy(),
                    2, lineNr, columnNr);
        } else {
            ctxt.reset(2, lineNr, columnNr);
        }
        return ctxt;
    }

    public ReadContext createChildArrayContext(final int lineNr, final int columnNr)
    {
        ReadContext ctxt = child;
        if (ctxt == null) {
            this.child = ctxt = new ReadContext(this,
                    (dupDetector == null) ? null : dupDetector.copy(),
                    1, lineNr, columnNr);
        } else {
            ctxt.reset(1, lineNr, columnNr);
        }
        return ctxt;
    }

    @Override
    public String getCurrentName() { return currentName; }

    /**
     * -1L: no character offset is tracked, only line and column.
     */
    public SourceLocation getLocation(Object srcRef) {
        return new SourceLocation(srcRef,
                -1L, lineNr, columnNr);
    }

    /**
     * Sets the name of the current field and fails if the duplicate
     * checker has already seen it.
     */
    public void setCurrentName(String name) throws JsonProcessingException
    {
        // The name is stored before the check, so it is already set when the duplicate error is
        // thrown.
        currentName = name;
        if (dupDetector != null) {
            if (dupDetector.markSeen(name)) {
                Object ref = dupDetector.getValue();
                // The source is passed only if the checker's value is a ParserRef; otherwise it is
                // null.
                throw new JsonParseException(ref instanceof ParserRef ? (ParserRef) ref : null, "Duplicate field '" + name + "'");
            }
        }
    }
}
