package net.selderix.mcxd.bean.web;

/**
 * The options a web page passes with a print or share call: the document, the receipt (shipping)
 * document, and whether to print.
 */
public class WebOption {
    private String docID;
    private String receiptsID;
    private boolean print;

    public String getDocID() {
        return docID;
    }

    public String getReceiptsID() {
        return receiptsID;
    }

    public boolean isPrint() {
        return print;
    }
}
