package app.webpage;

/**
 * Tab page showing the store's top charts.
 */
public class HotFragment extends WebPageFragment {

    @Override
    protected String pageUrl() {
        return "https://play.google.com/store/apps/top";
    }
}
