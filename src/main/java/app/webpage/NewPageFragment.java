package app.webpage;

/**
 * Tab page showing new apps in the store.
 */
public class NewPageFragment extends WebPageFragment {

    @Override
    protected String pageUrl() {
        return "https://play.google.com/store/apps/new";
    }
}
