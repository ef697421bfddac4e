/*
 * Empty interface used as the type of SingleLineGridView's listener field.
 */
package com.mivaro.gamemarket.ui.widget.SetLineGridView;

public interface GridItemListener {
}
