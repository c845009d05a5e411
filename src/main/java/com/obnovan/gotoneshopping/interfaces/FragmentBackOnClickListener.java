/*
 * Single no-argument callback that the implementer handles as a back click.
 */
package com.obnovan.gotoneshopping.interfaces;

public interface FragmentBackOnClickListener {
    void backOnClick();
}
