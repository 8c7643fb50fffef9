package app.webpage;

/**
 * Tab page showing the store's Tools category.
 */
public class ToolPageFragment extends WebPageFragment {

    @Override
    protected String pageUrl() {
        return "https://play.google.com/store/apps/category/TOOLS";
    }
}
