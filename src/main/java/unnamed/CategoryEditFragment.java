package unnamed;

/**
 * The category editor as the category list's detail pane names it.
 */
public class CategoryEditFragment extends CategoryEditFragment2 {
}
