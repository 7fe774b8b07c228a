/*
 * Callback with one method taking an action string and a topic id.
 */
package com.tordavia.connect.Interface;

public interface VisibleBottonToUpButtton {
    void setAction(String action,int topic_id);
}
