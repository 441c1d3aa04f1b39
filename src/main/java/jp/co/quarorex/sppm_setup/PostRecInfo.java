package jp.co.quarorex.sppm_setup;

import jp.co.quarorex.sppm.connect.PostRec;

/**
 * PostRecにラベルとIndexを追加して格納する.
 */
public class PostRecInfo {

    /**
     * ラベル.
     */
    private final String label;

    /**
     * POST設定.
     */
    private final PostRec rec;

    /**
     * レコードのIndex.
     */
    private final int index;

    /**
     * 構造.
     * index無しで、PostRecInfoを作成する
     *
     * @param rec POST設定
     * @param label ラベル
     */
    public PostRecInfo(PostRec rec,
                       String label) {
        // An index of -1 marks a record without an index.
        this(rec, label, -1);
    }

    /**
     * 構造.
     *
     * @param rec POST設定
     * @param label ラベル
     * @param index レコードのIndex
     */
    public PostRecInfo(PostRec rec,
                       String label,
                       int index) {
        this.rec = rec;
        this.label = label;
        this.index = index;
    }

    /**
     * ラベルを取得する.
     *
     * @return ラベル
     */
    public String getLabel() {
        return label;
    }

    /**
     * POST設定を取得する.
     *
     * @return POST設定
     */
    public PostRec getRec() {
        return rec;
    }

    /**
     * POST先URLを取得する.
     *
     * @return POST先URL
     */
    public String getRecName() {
        // Returns the POST URL of rec; rec must be non-null here and in getRecId.
        return rec.getPostUrl();
    }

    /**
     * レコードのIndexを取得する.
     *
     * @return レコードのIndex
     */
    public int getIndex() {
        return index;
    }

    /**
     * RecのResultCodeを取得する.
     *
     * @return ResultCode
     */
    public int getRecId() {
        // Returns the result code of rec.
        return rec.getResultCode();
    }
}
