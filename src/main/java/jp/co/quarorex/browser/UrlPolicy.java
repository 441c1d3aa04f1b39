package jp.co.quarorex.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * URL settings of the secure browser (jp.co.quarorex.browser), as PolicyUtils2.parseUrlPolicy reads
 * them from the delivered URL list (sppmurlctrl.lst): bookmarks, black list, home page, white list
 * and the time the list was saved. The object is made in this app's process, so the class ships
 * with the app.
 */
public class UrlPolicy {

    private List bookmarks = new ArrayList();
    private List blacklist = new ArrayList();
    private String homePage = "";
    private List whitelist = new ArrayList();
    private long saveTs;

    public void setBookmarks(List bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setBlacklist(List blacklist) {
        this.blacklist = blacklist;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public void setWhitelist(List whitelist) {
        this.whitelist = whitelist;
    }

    public void setSaveTs(long saveTs) {
        this.saveTs = saveTs;
    }
}
