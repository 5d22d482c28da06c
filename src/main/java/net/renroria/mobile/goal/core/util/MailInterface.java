/*
 * Sends a mail with an optional attached file, implemented per platform.
 */
package net.renroria.mobile.goal.core.util;

import java.io.File;

public interface MailInterface {
    void sendMail(String subject, String body, String to, File file);
}
