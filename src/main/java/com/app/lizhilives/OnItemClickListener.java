/*
 * Callback for a tap on a list row, given the tapped view and its position.
 */
package com.app.lizhilives;

import android.view.View;

public interface OnItemClickListener {
    void  setOnClick(View view, int position);
}
