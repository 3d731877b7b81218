package com.prireren.livingtalks.model;

/**
 * Model layer exception.
 */
public class LivingTalksException extends java.lang.RuntimeException {

    /**
     * The full text goes to the super message. title keeps only the caller's text for display, and
     * details holds a multi-line explanation.
     */
    private String title;
    private String details;
    private Throwable nested;
    private Throwable root;

    /**
     * Constructor.
     * @param title Title text. Written in the "super" message.
     * @param thrower The object which encountered the problem.
     * @param nested nested exception
     */
    public LivingTalksException(String title, Object thrower, Throwable nested) {
        // root is null here.
        this(title, thrower, nested, null);
    }

    /**
     * Constructor.
     * @param title Title text. Written in the "super" message.
     * @param thrower The object which encountered the problem.
     * @param nested nested exception
     * @param root exception
     */
    public LivingTalksException(String title, Object thrower, Throwable nested, Throwable root) {
        // The super message appends nested and root only when present, each after its own header
        // line.
        super(title + 
            ((nested == null) ? "" : "\nnested exception is:\n" + nested) + 
            ((root == null) ? "" : "\nroot exception is:\n" + root) 
        );
        this.title = title;
        this.root = root;
        this.nested = nested;
        // details collects up to three sections in a fixed order: root cause, thrower class,
        // nested exception. It stays "" when all three are null.
        this.details = "";
        if (root != null)
            details += "The initial problem is:\n " + root;
        if (thrower != null)
            details += "\n\nThe problem occurred in class " + thrower.getClass().getName();
        if (nested != null) 
            details += "\n\nThe following exception was finally reported:\n" + nested;
    }

    /**
     * Constructor.
     * @param title Title text. Written in the "super" message.
     * @param thrower The object which encountered the problem.
     */
    public LivingTalksException(String title, Object thrower) {
        this(title, thrower, null);
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public Throwable getNested() {
        return nested;
    }

    public Throwable getRoot() {
        return root;
    }
}
