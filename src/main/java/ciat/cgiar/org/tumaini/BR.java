package ciat.cgiar.org.tumaini;

/**
 * The ids of the data binding variables (written by hand, as the build runs no annotation
 * processor).
 */
public class BR {
    public static final int disease = 1;
}
