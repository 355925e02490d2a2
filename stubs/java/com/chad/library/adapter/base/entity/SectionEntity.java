// Replacement for BaseRecyclerViewAdapterHelper 2.x's SectionEntity: only the members this app calls, written from its callers.
package com.chad.library.adapter.base.entity;

/** Item of a BaseSectionQuickAdapter: either a section header or a wrapped item t. */
public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
