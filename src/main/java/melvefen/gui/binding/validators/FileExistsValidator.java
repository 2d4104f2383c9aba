package melvefen.gui.binding.validators;

import java.io.File;

import org.jdesktop.beansbinding.Validator;

/**
 * Validator which returns true if the file exists
 *
 *
 */
public class FileExistsValidator extends Validator {

    private boolean allowDirectory;
    private boolean allowFile;
    private boolean allowEmpty;
    private String prefix;

    /**
     * Creates a file exists validator which validates true if the target exists
     * and is either a directory or a file
     */
    public FileExistsValidator() {
        this(true, true);
    }

    /**
     * Returns this so it can be chained onto a constructor. The default is false.
     */
    public FileExistsValidator setAllowEmpty(boolean allowIt) {
        allowEmpty = allowIt;
        return this;
    }

    /**
     * Creates a FileExists validator which validates true if the target exists
     * and is if the allowDirectory is true then if it is a directory or if the
     * allowFile is true if it is a file. If neither are true then this will
     * always be false.
     *
     * @param allowDirectories specifies if directories are permitted
     * @param allowFiles specifies if files are allowed
     */
    public FileExistsValidator(boolean allowDirectories, boolean allowFiles) {
        this(allowDirectories, allowFiles, null);
    }

    /**
     * Creates a file exists validator which validates true if the target exists
     * and is either a directory or a file
     *
     * @param allowDirectories - Specifies directories are allowed
     * @param allowFiles - Specifies files are allowed
     * @param toPrepend - The string to prepend to File search These are
     * directories ONLY - not files
     */
    public FileExistsValidator(boolean allowDirectories, boolean allowFiles, String toPrepend) {
        allowDirectory = allowDirectories;
        allowFile = allowFiles;
        prefix = toPrepend;
    }

    @Override
    public Result validate(Object value) {
        File file;
        if (value == null) {
            if (allowEmpty) {
                return null;
            }
            return new Result(null, "Null file does not exist");
        } else if (value instanceof File) {
            file = (File) value;
        } else {

            // Blank or whitespace-only text counts as empty. File values are never treated as
            // empty.
            if (allowEmpty && value.toString().trim().equals("")) {
                return null;
            }
            String path;
            if (prefix != null) {
                // This is plain string concatenation, so the prefix must end with a separator,
                // e.g. "conf/" + "a.txt".
                path = prefix + value.toString();
            } else {
                path = value.toString();
            }

            file = new File(path);
        }

        // If both allow flags are false, an existing path always fails here.
        if (file.exists()) {
            if (((allowDirectory && file.isDirectory()) || (allowFile && file.isFile()))) {
                return null;
            }
            return new Result(value, "File exists but is not of an allowed type");
        } else if (value.getClass().getResourceAsStream(value.toString()) != null) {

            // The class-path lookup uses the value without the prefix. It accepts the value
            // whatever allowDirectory and allowFile say, and runs only when no file exists at the
            // path.
            return null;

        } else {
            if (prefix != null) {
                return new Result(value, "File or directory does not exist on " + prefix);
            }
            return new Result(value, "File does not exist");
        }
    }
}
