/*
 * Two-valued switch state, parsed by exact name from status lines.
 */
package jp.co.quarorex.sppm.linkage.model;

enum OnOffState {
    OFF,
    ON
}
