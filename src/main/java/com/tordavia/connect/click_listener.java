/*
 * Callback interface reporting the integer position of a clicked item.
 */
package com.tordavia.connect;

public interface click_listener
{
    void on_click(int position);
}
