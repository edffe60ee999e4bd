/*
 * Mail summary made of a total count plus a list of clsMailOzetBilgileriDetay entries.
 * ToplamMailSayisi is set independently of the list, so it need not equal the list's size.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

import java.util.List;

public class clsMailOzetBilgileri {

    public int ToplamMailSayisi;
    public List<clsMailOzetBilgileriDetay> MailOzetBilgileriList;

    public List<clsMailOzetBilgileriDetay> getMailOzetBilgileriList() {
        return MailOzetBilgileriList;
    }

    public int getToplamMailSayisi() {
        return ToplamMailSayisi;
    }

    public void setMailOzetBilgileriList(List<clsMailOzetBilgileriDetay> mailOzetBilgileriList) {
        MailOzetBilgileriList = mailOzetBilgileriList;
    }

    public void setToplamMailSayisi(int toplamMailSayisi) {
        ToplamMailSayisi = toplamMailSayisi;
    }
}
