/**
 * Header button of the shelf table; see ButtonHeaderRenderer.
 */
public class sButtonHeaderRenderer extends ButtonHeaderRenderer {
}
