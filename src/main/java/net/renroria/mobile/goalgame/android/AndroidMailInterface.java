package net.renroria.mobile.goalgame.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.renroria.mobile.goal.core.util.MailInterface;

/**
 * Hands the mail to the device's mail application, with the file attached.
 */
public class AndroidMailInterface implements MailInterface {
    private Context context;

    /**
     * initialize must run before sendMail, because it sets the context that starts the mail
     * application.
     */
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void sendMail(String subject, String body, String to, File file) {
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, body);
        mailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(mailIntent, subject));
    }
}
