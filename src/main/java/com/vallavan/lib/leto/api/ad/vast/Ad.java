/*
 * Plain holder for one ad entry: an id and a sequence kept as raw strings, plus its InLine
 * content. Setters fill it with no checks, so any field may be null.
 */
package com.vallavan.lib.leto.api.ad.vast;

public class Ad {
    private String id;
    private String sequence;
    private InLine inLine;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public InLine getInLine() {
        return inLine;
    }

    public void setInLine(InLine inLine) {
        this.inLine = inLine;
    }

}
