/*
 * Holds the BSLocation records collected from one parsed response.
 */
package app.location.xml;

import java.util.ArrayList;

/**
 * 番地検索APIレスポンスのBSLocationのリスト
 *
 */
public class BSLocationList extends ArrayList {
    BSLocationList() {
    }
}
