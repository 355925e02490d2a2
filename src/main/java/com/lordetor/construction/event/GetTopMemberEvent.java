/*
 * Holds one mutable string; MemberListFrag posts it on EventBus carrying the project name from the
 * top-level team response.
 */
package com.lordetor.construction.event;

public class GetTopMemberEvent {

    private String topName;

    public GetTopMemberEvent(String topName) {
        this.topName = topName;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }
}
