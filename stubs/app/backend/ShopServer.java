/*
 * Serves shop endpoints from a loopback HTTPS server that loads its key from the PKCS12 keystore,
 * reached only through a plain socket on the given port: CONNECT there gets a byte tunnel to the
 * TLS port in both directions, and any other proxy request gets 403. handle takes the last path
 * segment, answers names ending in .php through reply with form fields merged from the body and
 * query string, and serves stored image bytes for other names or 404. All records, hidden order
 * ids and images live in memory; handler threads reach them only inside synchronized(this), and
 * every id comes from one shared counter. List replies are built by json as {"users":[...]} in a
 * fixed key order per type; setDown makes each .php call answer 503, and setStoreVersion sets what
 * appversion returns.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.security.KeyStore;
import java.util.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's PHP backend, which can't be had. Plain JDK HTTPS server, data in memory, with the
 * certificate that the build makes for the shop's host names (target/shop.p12, which the JVM trusts through
 * javax.net.ssl.trustStore). The app reaches it as an HTTPS proxy: CONNECT opens a tunnel to the TLS server,
 * cleartext requests are refused. Only the last path segment (the endpoint file name) counts.
 * Lists answer {"users":[...]}, other replies are plain text; other names serve uploaded images.
 */
public class ShopServer {
    static final String USER = "id,name,email,mobilenumber,address";
    static final String FV = "id,name,price,image,type,qty,status";
    static final String GR = "id,name,mrp,price,image,type,qun,gram,status";
    static final String CO = "id,name,mrp,price,image,type,dtype,nn,qn,qt";
    static final String SW = "id,name,mrp,price,type,decription,image,email";
    static final String CART = "iid,id,name,image,price,tqty,qty,email,mrp";
    static final String ORD = "item_img,item_name,item_Price,total_qty,qty_type,total,date,username,address,"
            + "phonenumber,city,orderid,item_id,email,emailid";

    static final String CART_TO_ORD = "item_img=image,item_name=name,item_Price=price,total_qty=tqty,qty_type=qty,"
            + "total=total,item_id=id,email=email,emailid=emailid";

    static final String KEYSTORE = "target/shop.p12";
    static final char[] PASSWORD = "shopserver".toCharArray();

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final List<Map<String, String>> users = new ArrayList<>(), fruits = new ArrayList<>(),
            grocery = new ArrayList<>(), cosmatic = new ArrayList<>(), sweets = new ArrayList<>(),
            gifts = new ArrayList<>(), cart = new ArrayList<>(), orders = new ArrayList<>(),
            medicines = new ArrayList<>();
    private final Set<String> hidden = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int seq = 0;
    private volatile String storeVersion = "";
    private volatile boolean down;

    private ShopServer(int port) throws Exception {
        seed();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept);
        t.setDaemon(true);
        t.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return proxy.getLocalPort(); }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    private void accept() {
        try {
            while (true) {
                Socket s = proxy.accept();
                Thread t = new Thread(() -> tunnel(s));
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
        }
    }

    // reads the proxy request's head; CONNECT joins the tunnel to the TLS server, anything else gets 403
    private void tunnel(Socket s) {
        try (Socket c = s; Socket tls = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n"); head.append((char) b)) if ((b = in.read()) < 0) return;
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
            Thread up = new Thread(() -> pump(in, tls));
            up.setDaemon(true);
            up.start();
            pump(tls.getInputStream(), c);
            up.join();
        } catch (Exception ignored) {
        }
    }

    private static void pump(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; out.flush()) out.write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    public void setStoreVersion(String v) { storeVersion = v == null ? "" : v; }

    /** While down, every endpoint answers 503, as a failing backend does. */
    public void setDown(boolean d) { down = d; }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("ShopServer on port " + s.port());
    }

    // sweets and gifts, which no screen adds: list<TAB>name<TAB>mrp<TAB>price<TAB>type<TAB>decription<TAB>image
    private void seed() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/seed.tsv");
        if (in == null) return;
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            String[] c = line.split("\t");
            if (c.length < 7 || line.startsWith("#")) continue;
            Map<String, String> m = new HashMap<>();
            String[] keys = "name,mrp,price,type,decription,image".split(",");
            for (int i = 0; i < keys.length; i++) m.put(keys[i], c[i + 1]);
            m.put("id", next());
            m.put("email", "");
            (c[0].equals("gift") ? gifts : sweets).add(m);
        }
        r.close();
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String out = null;
            if (name.endsWith(".php") && down) {
                send(x, 503, "text/plain; charset=utf-8", "Service Unavailable".getBytes("UTF-8"));
                return;
            }
            if (name.endsWith(".php")) {
                Map<String, String> f = form(x);
                synchronized (this) {
                    out = reply(name.substring(0, name.length() - 4), f);
                }
            } else {
                byte[] img;
                synchronized (this) {
                    img = images.get(name);
                }
                if (img != null) {
                    String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(img));
                    send(x, 200, type == null ? "image/png" : type, img);
                    return;
                }
            }
            if (out == null) send(x, 404, "text/plain; charset=utf-8", "Not Found".getBytes("UTF-8"));
            else send(x, 200, (out.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8",
                    out.getBytes("UTF-8"));
        } catch (Exception e) {
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream o = x.getResponseBody();
        o.write(body);
        o.close();
    }

    private static Map<String, String> form(HttpExchange x) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = x.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String q = x.getRequestURI().getRawQuery();
        String all = b.toString("UTF-8") + (q == null ? "" : "&" + q);
        Map<String, String> f = new HashMap<>();
        for (String pair : all.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return f;
    }

    private String reply(String ep, Map<String, String> f) {
        switch (ep) {
            case "login": {
                Map<String, String> u = find(users, "email", g(f, "email"));
                if (u == null) {
                    u = rec(f, "name,email,mobilenumber");
                    u.put("id", next());
                    u.put("address", "");
                    users.add(u);
                }
                return u.get("id");
            }
            case "fetchuserinfo": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> u : users)
                    if (u.get("email").equals(g(f, "email")) || u.get("id").equals(g(f, "emailid"))) l.add(u);
                return json(l, USER);
            }
            case "savefruitsveg": return save(fruits, f, "name,price,qty,type", true);
            case "savegrocery": return save(grocery, f, "name,mrp,price,gram,qun,type", true);
            case "savecosmatic": return save(cosmatic, f, "name,mrp,price,type,dtype,nn,qn,qt", false);
            case "viewaddfruitsveg": return json(fruits, FV);
            case "viewaddgrocery": return json(grocery, GR);
            case "viewaddcosmatic": return json(cosmatic, CO);
            case "fetchfruit": return json(filter(fruits, "Fruits", f), FV);
            case "fetchveg": return json(filter(fruits, "Vegetables", f), FV);
            case "fetchgrocery": return json(filter(grocery, null, f), GR);
            case "fetchsweets": return json(filter(sweets, null, f), SW);
            case "fetchcrocery": return json(filter(gifts, null, f), SW);
            case "updatefruitsveg": return update(fruits, f, "name,price,status");
            case "updategrocery": return update(grocery, f, "name,mrp,price,gram,status");
            case "updatecosmatic": return update(cosmatic, f, "name,mrp,price,nn");
            case "delfruitsveg": return delete(fruits, "id", f);
            case "delgrocery": return delete(grocery, "id", f);
            case "delcosmatic": return delete(cosmatic, "id", f);
            case "addtocart": {
                Map<String, String> c = rec(f, "id,name,image,price,tqty,qty,email,emailid,mrp");
                c.put("iid", next());
                c.put("total", lineTotal(c));
                cart.add(c);
                return "Added To Cart";
            }
            case "fetchaddtocart": return json(mine(cart, f), CART);
            case "addtotal": return update(find(cart, "iid", g(f, "iid")), f, "total");
            case "updateaddtocart": return update(find(cart, "iid", g(f, "iid")), f, "tqty,price,total");
            case "deladddata": delete(cart, "iid", f); return "Remove The Item";
            case "placeorder": return placeOrder(f);
            case "fetchmyorders": return json(perKey(mine(orders, f), "orderid"), ORD);
            case "fetchadminorders": return json(perKey(lines(null, null, true), "orderid"), ORD);
            case "fetchordersitems": return json(lines("orderid", g(f, "orderid"), false), ORD);
            case "fetchordershideunhide":
                hidden.add(g(f, "orderid"));
                return json(lines("orderid", g(f, "orderid"), false), ORD);
            case "fetchpurchase": return json(perKey(lines(null, null, true), "item_id"), ORD);
            case "fetchitemqty": return json(lines("item_id", g(f, "item_id"), true), ORD);
            case "buymediciene": {
                Map<String, String> m = rec(f, "name,surname,email,age,phonenumber,address,gender,description");
                m.put("image", image(f));
                medicines.add(m);
                return "success";
            }
            case "appversion": return storeVersion;
            default: return null;
        }
    }

    private String placeOrder(Map<String, String> f) {
        List<Map<String, String>> mine = mine(cart, f);
        if (mine.isEmpty()) return "Cart Is Empty";
        String oid = next(), date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map<String, String> c : mine) {
            Map<String, String> o = rec(f, "username,address,phonenumber,city");
            for (String kv : CART_TO_ORD.split(",")) o.put(kv.split("=")[0], c.get(kv.split("=")[1]));
            o.put("date", date);
            o.put("orderid", oid);
            orders.add(o);
        }
        cart.removeAll(mine);
        Map<String, String> u = find(users, "id", g(f, "emailid"));
        if (u != null) u.put("address", g(f, "address"));
        return oid;
    }

    private String save(List<Map<String, String>> list, Map<String, String> f, String keys, boolean status) {
        Map<String, String> r = rec(f, keys);
        r.put("id", next());
        r.put("image", image(f));
        if (status) r.put("status", "Active");
        list.add(r);
        return "Successfully Uploaded";
    }

    private String update(List<Map<String, String>> list, Map<String, String> f, String keys) {
        return update(find(list, "id", g(f, "id")), f, keys);
    }

    private static String update(Map<String, String> r, Map<String, String> f, String keys) {
        if (r == null) return "Not Found";
        for (String k : keys.split(",")) r.put(k, g(f, k));
        return "Successfully Updated";
    }

    private static String delete(List<Map<String, String>> list, String key, Map<String, String> f) {
        return list.removeIf(r -> g(f, key).equals(r.get(key))) ? "success" : "Not Found";
    }

    // decodes the base64 "image" and keeps it under "imagename"; answers the stored name
    private String image(Map<String, String> f) {
        String name = g(f, "imagename");
        name = name.substring(name.lastIndexOf('/') + 1);
        String data = g(f, "image");
        if (!name.isEmpty() && !data.isEmpty()) images.put(name, Base64.getMimeDecoder().decode(data));
        return name;
    }

    private static List<Map<String, String>> filter(List<Map<String, String>> list, String type,
                                                    Map<String, String> f) {
        List<Map<String, String>> l = new ArrayList<>();
        String s = g(f, "search").toLowerCase();
        for (Map<String, String> r : list)
            if ((type == null || type.equals(r.get("type"))) && !"Deactive".equalsIgnoreCase(r.get("status"))
                    && r.get("name").toLowerCase().contains(s)) l.add(r);
        return l;
    }

    // rows of this user: same id, or same email when one is given
    private static List<Map<String, String>> mine(List<Map<String, String>> list, Map<String, String> f) {
        List<Map<String, String>> l = new ArrayList<>();
        String id = g(f, "emailid"), email = g(f, "email");
        for (Map<String, String> r : list)
            if ((!id.isEmpty() && id.equals(r.get("emailid")))
                    || (!email.isEmpty() && !email.equals("none") && email.equals(r.get("email")))) l.add(r);
        return l;
    }

    // order lines with key = value (key null: all); open: only orders not hidden
    private List<Map<String, String>> lines(String key, String value, boolean open) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> o : orders)
            if (!(open && hidden.contains(o.get("orderid"))) && (key == null || value.equals(o.get(key)))) l.add(o);
        return l;
    }

    private static Collection<Map<String, String>> perKey(List<Map<String, String>> list, String key) {
        Map<String, Map<String, String>> m = new LinkedHashMap<>();
        for (Map<String, String> r : list) m.putIfAbsent(r.get(key), r);
        return m.values();
    }

    private static String lineTotal(Map<String, String> c) {
        try {
            double t = Double.parseDouble(c.get("price")) * Double.parseDouble(c.get("tqty"));
            return String.valueOf("/gm".equalsIgnoreCase(c.get("qty")) ? t / 1000 : t);
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> r : list) if (value.equals(r.get(key))) return r;
        return null;
    }

    private static Map<String, String> rec(Map<String, String> f, String keys) {
        Map<String, String> r = new HashMap<>();
        for (String k : keys.split(",")) r.put(k, g(f, k));
        return r;
    }

    private static String g(Map<String, String> f, String k) {
        String v = f.get(k);
        return v == null ? "" : v;
    }

    private String next() { return String.valueOf(++seq); }

    private static String json(Collection<Map<String, String>> rows, String keys) {
        StringBuilder b = new StringBuilder("{\"users\":[");
        String sep = "";
        for (Map<String, String> r : rows) {
            b.append(sep).append('{');
            sep = ",";
            String s2 = "";
            for (String k : keys.split(",")) {
                b.append(s2).append('"').append(k).append("\":");
                s2 = ",";
                esc(b, r.get(k));
            }
            b.append('}');
        }
        return b.append("]}").toString();
    }

    private static void esc(StringBuilder b, String s) {
        if (s == null) { b.append("null"); return; }
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
