import javax.swing.JList;

public class hlccShelf {
    /**
     * CLASS:     hlccShelf
     *
     * PURPOSE:   This class contains information related to the Shelf object
     */

    /**
     * The following constants are used to store the value for the presses
     * on each of the dialog buttons.
     */

    public static final short SAVE_COMPLETE   = 0;
    /**
     * These codes are stored in rc to record the button pressed; the default is CANCEL.
     */
    public static final short CANCEL          = 1;
    public static final short ADD_ACTIVE_DIR  = 2;
    public static final short ADD_UDD         = 3;

    /**
     * This variable is used to store a list of directories.
     */

    protected JList dirList;

    /**
     * This variable is used to store a return code for the what button
     * was pressed.
     */

    protected short rc = CANCEL;

    /**
     * This variable is used to store the selected path.
     */

    protected String path = "";

    /** 
     * GETTERS
     */

    public short getRC () {
        // This stays CANCEL until a subclass sets another code.
        return rc;
    }

    public String getPath () {
        // This is empty until a path is selected.
        return path;
    }
}
