package app.util;

/**
 * 文字列と数値の組 (読み取った内容と、その最終時刻など)。
 */
public class LabeledSize {
    public String label;
    public long size;
}
