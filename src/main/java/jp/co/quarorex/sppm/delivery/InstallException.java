/*
 * Exception that carries an InstallState. The state's toString becomes the message, and getRecipe
 * returns the state.
 */
package jp.co.quarorex.sppm.delivery;

public class InstallException extends Exception {

    private final InstallState recipe;

    InstallException(InstallState ir) {
        super(ir.toString());
        this.recipe = ir;
    }

    public InstallState getRecipe() {
        return recipe;
    }
}
