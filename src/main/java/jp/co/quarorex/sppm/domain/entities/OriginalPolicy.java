/*
 * Wraps a single policy string in an object whose data field is assigned once in the constructor
 * and can't be reassigned afterwards.
 */
package jp.co.quarorex.sppm.domain.entities;

/**
 * ポリシー独自形式のDTOです.
 */
public class OriginalPolicy {
	// =========================================================================
	// フィールド
	// =========================================================================
    public final String data;
    
	// =========================================================================
	// コンストラクタ
	// =========================================================================
    public OriginalPolicy(String data) {
        this.data = data;
    }
}
