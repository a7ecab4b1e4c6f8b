import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

/**
 * Test only: an sms:// connection that sends, so that a test can take the paid path. Without it
 * the host's SMS connection fails and every payment ends unpaid.
 */
public final class PaidSms implements InvocationHandler {
    /** Each message sent, as "number:text". */
    public static final List<String> sent = new ArrayList<String>();
    private String address;
    private String text;

    public static void install() {
        ImplFactory.registerGCF("sms", handler(ConnectorDelegate.class, new PaidSms()));
    }

    static Object handler(Class<?> type, InvocationHandler h) {
        return Proxy.newProxyInstance(PaidSms.class.getClassLoader(), new Class<?>[] {type}, h);
    }

    public Object invoke(Object self, Method m, Object[] args) {
        String name = m.getName();
        if (name.equals("open")) {
            PaidSms connection = new PaidSms();
            connection.address = ((String) args[0]).substring("sms://".length());
            return handler(MessageConnection.class, connection);
        }
        if (name.equals("newMessage")) return handler(TextMessage.class, this);
        if (name.equals("setPayloadText")) text = (String) args[0];
        if (name.equals("send")) sent.add(address + ":" + text);
        return null;
    }
}
