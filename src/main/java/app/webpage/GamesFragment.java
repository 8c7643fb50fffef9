package app.webpage;

/**
 * Tab page showing the store's Games page.
 */
public class GamesFragment extends WebPageFragment {

    @Override
    protected String pageUrl() {
        return "https://play.google.com/store/games";
    }
}
