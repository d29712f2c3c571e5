/*
 * Holds one lobby client and turns it into what the screens need: age, masked document, VIP and
 * counter flags, a note and the fee after any agreement. The string setters store an empty string
 * for null, so checks such as hasEmail or isValid can call methods on the fields directly.
 * Validity depends on a foreigner flag that is passed in, and the record goes through a Parcel
 * with its fields written and read in one fixed order.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

import app.order.AppUtils;
import app.order.CpfMasks;
import app.order.CpfValidator;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A lobby client as table/getClientByDocument answers it. A code of 0 means the client is not
 * registered yet; the document holds digits only.
 */
public class ClientData implements Parcelable {

    private long code;
    private String document = "";
    private String name = "";
    private Date birthDate;
    private String phone = "";
    private String email = "";
    private int profile;
    private int agreement;
    private int fixedTab;
    private int openTab;
    private String status = "";
    private boolean foreigner;

    public ClientData() {
    }

    /**
     * Server dates come as yyyy-MM-dd; an empty or unreadable text gives null.
     */
    public static Date parseDate(String text) {
        try {
            // A new SimpleDateFormat is built on each call because that class is not safe to share
            // between threads.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatCurrency(BigDecimal value) {
        // Uses the pt-BR locale, so 12.5 prints with the real's symbol and a comma as the decimal
        // mark, as in R$ 12,50.
        return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(value);
    }

    public static String formatMoney(BigDecimal value) {
        return formatCurrency(value);
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getDocument() {
        return document;
    }

    /**
     * Null becomes empty, so isValid and getDetails can use the document without a null check.
     */
    public void setDocument(String document) {
        this.document = document == null ? "" : document;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    public int getProfile() {
        return profile;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public int getAgreement() {
        return agreement;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public int getFixedTab() {
        return fixedTab;
    }

    public void setFixedTab(int fixedTab) {
        this.fixedTab = fixedTab;
    }

    public int getOpenTab() {
        return openTab;
    }

    public void setOpenTab(int openTab) {
        this.openTab = openTab;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status == null ? "" : status;
    }

    public boolean isForeigner() {
        return foreigner;
    }

    public void setForeigner(boolean foreigner) {
        this.foreigner = foreigner;
    }

    /**
     * The profile picked in the form's option list; 0 is none.
     */
    public int getOptionId() {
        return profile;
    }

    public int getAge() {
        // Gives 0 when the birth date is unknown; otherwise the years from the birth date up to
        // now.
        return birthDate == null ? 0 : AppUtils.yearsBetween(birthDate, new Date());
    }

    public boolean isVip() {
        // Only profiles above 1 count, so profiles 0 and 1 are not VIP.
        return profile > 1;
    }

    public String getLevel() {
        return status;
    }

    public boolean hasCounter() {
        return fixedTab > 0;
    }

    public int getCounter() {
        return fixedTab;
    }

    public String getNote() {
        // Foreigners get a fixed label; everyone else gets an empty note.
        return foreigner ? "Estrangeiro" : "";
    }

    /**
     * The line shown under the name: the document, with the CPF mask for Brazilians.
     */
    public String getDetails() {
        return foreigner ? document : CpfMasks.formatCpf(document);
    }

    public String getAddress() {
        return getDetails();
    }

    public boolean hasEmail() {
        // Trimming first means a text of only spaces counts as no email; hasPhone below works the
        // same way.
        return !email.trim().isEmpty();
    }

    public boolean hasPhone() {
        return !phone.trim().isEmpty();
    }

    public boolean isRegistered() {
        // Any code of 0 or below counts as not registered, not only 0.
        return code > 0;
    }

    public boolean isNewClient(boolean foreigner) {
        // Uses the flag passed in rather than the stored field, so the form's current choice can
        // be checked before it is saved. An unregistered client with an empty document is not new.
        return !isRegistered() && isValid(foreigner);
    }

    /**
     * A foreigner's document only has to be filled in; anything else must be a valid CPF.
     */
    public boolean isValid(boolean foreigner) {
        return foreigner ? !document.isEmpty() : CpfValidator.isValid(document);
    }

    /**
     * Clients with an agreement are not charged the minimum consumption.
     */
    public BigDecimal applyDiscount(BigDecimal fee) {
        // Returns either ZERO or the same fee unchanged; nothing is taken off in part.
        return agreement > 0 ? BigDecimal.ZERO : fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor exactly, or
        // every field after the first mismatch is read wrong.
        dest.writeLong(code);
        dest.writeString(document);
        dest.writeString(name);
        // Long.MIN_VALUE marks a missing birth date, since a long cannot hold null.
        dest.writeLong(birthDate == null ? Long.MIN_VALUE : birthDate.getTime());
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeInt(profile);
        dest.writeInt(agreement);
        dest.writeInt(fixedTab);
        dest.writeInt(openTab);
        dest.writeString(status);
        dest.writeInt(foreigner ? 1 : 0);
    }

    protected ClientData(Parcel in) {
        code = in.readLong();
        document = in.readString();
        name = in.readString();
        long time = in.readLong();
        // The marker becomes null again, so a date that was unset stays unset after the round
        // trip.
        birthDate = time == Long.MIN_VALUE ? null : new Date(time);
        phone = in.readString();
        email = in.readString();
        profile = in.readInt();
        agreement = in.readInt();
        fixedTab = in.readInt();
        openTab = in.readInt();
        status = in.readString();
        // The boolean was written as 1 or 0, so only 1 reads back as true.
        foreigner = in.readInt() == 1;
    }

    public static final Creator<ClientData> CREATOR = new Creator<ClientData>() {
        @Override
        public ClientData createFromParcel(Parcel in) {
            return new ClientData(in);
        }

        @Override
        public ClientData[] newArray(int size) {
            return new ClientData[size];
        }
    };
}
