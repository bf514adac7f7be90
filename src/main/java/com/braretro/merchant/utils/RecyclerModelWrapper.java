package com.braretro.merchant.utils;

/**
 * One row of a sectioned list: either a header or an item, each carrying a data object. A header
 * carries the same data as the item after it, so an adapter can read the header's date from it.
 * The header text is optional and is set only where the label is not derived from the data.
 */
public class RecyclerModelWrapper<T> {

    private boolean isHeader;
    private String headerText;
    private T data;

    public RecyclerModelWrapper(boolean isHeader, T data) {
        this.isHeader = isHeader;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
