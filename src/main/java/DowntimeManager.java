/*
 * Builds a text-message report and sends it over the wireless messaging API, and draws a yes/no
 * dialog that asks before sending. loadConfig reads a bundled resource that can replace the
 * message type and destination number. loadRecord restores a date stamp from a record store, or
 * builds one from today's date and saves it with saveRecord. sendReport joins messagePrefix,
 * messageType and dateStamp and passes the text to sendSms, whose status (0 sent, 1 permission
 * denied, 2 other failure) showConfirmDialog turns into its own return value. All state lives in
 * public static fields that these methods share.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class DowntimeManager {
    /**
     * Default destination; loadConfig replaces it whenever the resource text is non-empty.
     */
    public static String smsNumber = "55500000000001";

    public static String messagePrefix;

    /**
     * Digits of year, month and day joined together, built by loadRecord; month and day are
     * zero-padded to two digits.
     */
    public static String dateStamp;

    public static String messageType = "01";

    /**
     * Text drawn by the first-attempt branch of showConfirmDialog; the retry branch overwrites it
     * with its own prompt.
     */
    public static String dialogText = "";

    /**
     * Set after a send fails with status 2, so the next showConfirmDialog call draws the retry
     * prompt instead of dialogText.
     */
    public static boolean retryPending = false;

    /**
     * Size of the black area that showConfirmDialog fills; the two buttons are placed relative to
     * its bottom and right edges.
     */
    public static int dialogWidth = 128;

    public static int dialogHeight = 116;

    /**
     * Record store name that both saveRecord and loadRecord pass to ResourceUtil.readWriteRecord.
     */
    public static String recordName = "TMDowntime2";

    /**
     * The resource text is read as type/number\ : text before the first '/' becomes messageType,
     * and text between that and the first backslash becomes smsNumber. For example, "02/12345\"
     * gives type "02" and number "12345". An empty result keeps both defaults.
     */
    public static final synchronized void loadConfig() {
        String content;

        if (!(content = readDownFile()).equals("")) {
            int posL = content.indexOf("/");
            int posR = content.indexOf("\\");
            messageType = content.substring(0, posL);
            smsNumber = content.substring(posL + 1, posR);
        }
    }

    public static final String readDownFile() {
        InputStream is;
        // Only one read call is made, so only the first 1024 bytes of the resource are read; the
        // whole buffer is decoded, which is why loadConfig cuts at delimiters rather than at the
        // string end.
        byte[] buffer = new byte[1024];

        String content = "";
        try {
            is = new Object().getClass()
                    .getResourceAsStream("/down.dat");
            is.read(buffer);
            is.close();
            content = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Returns 0 when sending completes, 1 when the platform throws SecurityException, and 2 for
     * any other exception, such as a failed open or send. With sendTwice the same message object
     * goes out a second time over the same connection before it closes.
     */
    public static final synchronized int sendSms(String message,
                                                 String destNum, boolean sendTwice) {
        int result = 0;

        try {
            String url = new StringBuffer().append("sms://").append(destNum)
                    .toString();
            MessageConnection msgConn = (MessageConnection) Connector
                    .open(url);
            TextMessage msg = (TextMessage) msgConn.newMessage("text");
            msg.setPayloadText(message);
            msgConn.send(msg);

            if (sendTwice)
                msgConn.send(msg);
            msgConn.close();
        } catch (SecurityException e) {
            e.printStackTrace();
            result = 1;
        } catch (Exception e) {
            if (result != 1)
                result = 2;
        }
        return result;
    }

    /**
     * reportType 1 sends the report once and 3 sends it twice; any other value sends nothing and
     * returns 0, which showConfirmDialog treats as success.
     */
    public static final int sendReport(int reportType) {
        int result = 0;
        switch (reportType) {
            case 1: {
                result = sendSms(new StringBuffer().append(messagePrefix)
                        .append(messageType).append(dateStamp).toString(),
                        smsNumber, false);
                break;
            }
            case 3: {
                result = sendSms(new StringBuffer().append(messagePrefix)
                        .append(messageType).append(dateStamp).toString(),
                        smsNumber, true);
            }
        }
        return result;
    }

    /**
     * Called once per frame: it repaints the dialog and polls keys. It returns 1 once the report
     * is sent, 0 when permission is denied or the user declines, and 2 while it is still waiting
     * or after a network failure. Status 2 sets retryPending, so the next frame shows the retry
     * prompt.
     */
    public static final int showConfirmDialog(Graphics g, int reportType) {
        String[] lines;

        g.setColor(0);
        g.fillRect(0, 0, dialogWidth, dialogHeight);
        if (retryPending) {
            int sentResult = 0;

            dialogText = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8981\u91cd\u8bd5\u5417?";
            g.setColor(16777215);
            // Wrapped lines are drawn 20 pixels apart from y=25; anchor 17 (HCENTER|TOP) centres
            // each line on dialogWidth/2.
            lines = GameCanvas.wrapText(dialogText, 177, 0);

            for (byte i = 0; i < lines.length; i++) {
                g.setColor(16777215);
                g.drawString(lines[i], dialogWidth / 2, 25 + i * 20, 17);
            }
            int yesX = 5;
            // Both buttons sit one font height plus 6 pixels above the bottom edge; with a
            // 12-pixel font that is 116-12-6 = 98. The right button is inset by its glyph width
            // plus 6.
            int yesY = dialogHeight
                    - GameCanvas.font.getHeight() - 6;
            int noX = dialogWidth
                    - GameCanvas.font.charWidth('\u5426') - 6;
            int noY = dialogHeight
                    - GameCanvas.font.getHeight() - 6;
            g.drawString("\u662f", yesX, yesY, 20);
            g.drawString("\u5426", noX, noY, 20);

            if (GameCanvas.isPressed(65536)
                    || GameCanvas.isPressed(131072)
                    || GameCanvas.isPressed(32)) {
                // Keys are cleared before sending so that the same press is not read again on the
                // next frame.
                GameCanvas.clearKeys();
                sentResult = sendReport(reportType);

                switch (sentResult) {
                    case 0:
                        retryPending = false;
                        return 1;
                    case 1:
                        retryPending = false;

                        return 0;
                    case 2:
                        // Stays true so the retry prompt is shown again; control falls through to
                        // the decline check and then returns 2.
                        retryPending = true;
                        break;
                }
            }
            // This key flag declines without sending and clears the retry state.
            if (GameCanvas.isPressed(262144)) {
                GameCanvas.clearKeys();
                retryPending = false;
                return 0;
            }
        } else {
            g.setColor(16777215);
            lines = GameCanvas.wrapText(dialogText, 177, 0);

            for (byte i = 0; i < lines.length; i++) {
                g.setColor(16777215);
                g.drawString(lines[i], dialogWidth / 2, 25 + i * 20, 17);
            }

            int yesX = 5;
            int yesY = dialogHeight
                    - GameCanvas.font.getHeight() - 6;
            int noX = dialogWidth
                    - GameCanvas.font.charWidth('\u5426') - 6;
            int noY = dialogHeight
                    - GameCanvas.font.getHeight() - 6;
            g.drawString("\u662f", yesX, yesY, 20);
            g.drawString("\u5426", noX, noY, 20);

            if (GameCanvas.isPressed(65536)
                    || GameCanvas.isPressed(131072)
                    || GameCanvas.isPressed(32)) {
                GameCanvas.clearKeys();
                switch (sendReport(reportType)) {
                    case 0:
                        return 1;
                    case 1:
                        return 0;
                    case 2:
                        // The method then returns 2, so the caller keeps the dialog up and the
                        // next frame takes the retry branch.
                        retryPending = true;
                }
            }
            if (GameCanvas.isPressed(262144)) {
                GameCanvas.clearKeys();
                return 0;
            }
        }
        return 2;
    }

    /**
     * Serialises dateStamp with writeUTF and stores the bytes under recordName. Any exception,
     * including one from a null dateStamp, is caught and printed.
     */
    public static final void saveRecord() {
        try {
            ByteArrayOutputStream iByteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(
                    iByteArrayOutputStream);
            os.writeUTF(dateStamp);

            byte[] data = iByteArrayOutputStream.toByteArray();
            os.close();
            iByteArrayOutputStream.close();
            ResourceUtil.readWriteRecord(false, data, recordName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no record exists, a stamp is built from the current date and saved at once, so later
     * runs reuse that first stamp instead of today's date.
     */
    public static final void loadRecord() {
        try {
            byte[] data;

            if ((data = ResourceUtil.readWriteRecord(true, null, recordName)) == null) {

                Date nowDate = new Date(System.currentTimeMillis());
                Calendar calendar = Calendar.getInstance();

                calendar.setTime(nowDate);
                // Calendar field 1 is YEAR, 2 is MONTH counted from zero (hence the +1), and 5 is
                // DAY_OF_MONTH.
                dateStamp = new StringBuffer().append("")
                        .append(calendar.get(1)).toString();
                String month = new StringBuffer().append("")
                        .append(calendar.get(2) + 1).toString();

                // A month index below 9 means months 1 to 9, which get a leading zero: index 2
                // becomes "3" and then "03".
                if (calendar.get(2) < 9)
                    month = new StringBuffer().append("0").append(month)
                            .toString();
                dateStamp = new StringBuffer().append(dateStamp).append(month)
                        .toString();

                String day = new StringBuffer().append("")
                        .append(calendar.get(5)).toString();

                if (calendar.get(5) < 10)
                    day = new StringBuffer().append("0").append(
                            calendar.get(5)).toString();
                dateStamp = new StringBuffer().append(dateStamp).append(day)
                        .toString();
                saveRecord();
                return;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            // readUTF mirrors the writeUTF in saveRecord, so the stored record holds exactly one
            // string.
            dateStamp = dis.readUTF();

            dis.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
