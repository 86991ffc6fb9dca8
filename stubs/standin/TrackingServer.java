package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the fleet server that the app tracks to (not the real server, which cannot be had here).
 * It listens on loopback, reads the app's frames (a 2-byte length, then the type byte of ElralixPacketDecoder)
 * and answers as the app's packets expect. Its answers come from a data folder and from what the app sent:
 * <ul>
 * <li>api/PATH.json (PATH with '/' as '_', e.g. api/task_list.json): the API_RESPONSE body for that call path;
 * a path without a file gets an error answer (code 1). file/create, task/form/file/create and
 * checkin/image/create get upload credentials for this server's HTTP endpoint.</li>
 * <li>push/status_info_bundle.json, push/task_changed*.json, push/change_address.json, push/paas_features.json:
 * JSON packets sent on connect; push/messages.txt: chat messages sent on connect, one per line as
 * "id TAB time-in-ms TAB text"; push/controls.hex: the controls bytes in hex; push/status_request (any content):
 * a status request. The server's clock goes with them (push/server_time.txt: its time in seconds instead).</li>
 * <li>push/form_submission_result.json, push/form_submission_task_changed.json: JSON packets sent when a record
 * with the task_form_submission event (4) arrives; push/checkin_submission_result.json: sent when a record with
 * the checkin event (3) arrives.</li>
 * <li>init_marker.txt: the INIT_RESULT marker instead of 1 (accepted).</li>
 * <li>uploads/: where the files posted to http://127.0.0.1:HTTP_PORT/upload/ID are stored (a multipart body's file part).</li>
 * </ul>
 * Run: java stubs/standin/TrackingServer.java PORT DATA_DIR [HTTP_PORT]
 */
public class TrackingServer {
    static final int INIT = 0, RECORDS = 1, STATUS = 2, CONTROLS = 3, SEND_MESSAGE = 4, SEND_CONFIRM = 5,
            RECEIVE_MESSAGES = 6, RECEIVE_CONFIRM = 7, SERVER_TIME = 8, INIT_RESULT = 9, JSON = 10, API_CALL = 11,
            API_RESPONSE = 12, HUGE_JSON = 13;
    static final int PROTOCOL_VERSION = 16;

    private final File data;
    private final ServerSocket socket;
    private final HttpServer http;
    private final AtomicLong fileIds = new AtomicLong(1);
    /** What the server saw, one line each, also printed: tests read it while the connections add to it. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    public TrackingServer(int port, File data, int httpPort) throws IOException {
        this.data = data;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        socket = new ServerSocket(port, 5, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 5);
        http.createContext("/upload/", exchange -> {
            File dir = new File(data, "uploads");
            dir.mkdirs();
            String id = exchange.getRequestURI().getPath().substring("/upload/".length());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = filePart(exchange.getRequestBody().readAllBytes(), type);
            Files.write(new File(dir, id).toPath(), body);
            say("UPLOAD " + id + " " + body.length + " bytes " + type);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
    }

    public int port() { return socket.getLocalPort(); }

    public int httpPort() { return http.getAddress().getPort(); }

    public TrackingServer start() {
        http.start();
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    new Thread(() -> serve(s), "stand-in client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in server");
        t.setDaemon(true);
        t.start();
        say("LISTEN 127.0.0.1:" + port() + " http " + httpPort());
        return this;
    }

    public void stop() throws IOException {
        socket.close();
        http.stop(0);
    }

    synchronized void say(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    private void serve(Socket s) {
        try (Socket client = s) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            while (true) {
                int length = in.readUnsignedShort();
                byte[] frame = new byte[length];
                in.readFully(frame);
                handle(new DataInputStream(new java.io.ByteArrayInputStream(frame)), out);
            }
        } catch (EOFException e) {
            say("DISCONNECT");
        } catch (IOException e) {
            say("DISCONNECT " + e);
        }
    }

    private void handle(DataInputStream p, DataOutputStream out) throws IOException {
        int type = p.readUnsignedByte();
        switch (type) {
            case INIT: {
                int version = p.readUnsignedByte();
                long deviceId = p.readLong(), oldId = p.readLong();
                say("INIT protocol " + version + " device " + deviceId + " old " + oldId + " info " + shortString(p));
                File marker = new File(data, "init_marker.txt");
                send(out, frame(INIT_RESULT).b(marker.isFile() ? Integer.parseInt(read(marker).trim()) : 1).b(PROTOCOL_VERSION));
                pushOnConnect(out);
                break;
            }
            case RECORDS: {
                long deviceId = p.readLong();
                int count = p.readUnsignedShort();
                boolean formSubmitted = false, checkedIn = false;
                for (int i = 0; i < count; i++) {
                    long time = p.readLong();
                    double lat = p.readDouble(), lon = p.readDouble();
                    int speed = p.readShort(), heading = p.readShort(), satellites = p.readUnsignedByte();
                    int event = p.readShort(), source = p.readUnsignedByte(), radius = p.readInt();
                    String ext = longString(p);
                    say("RECORD device " + deviceId + " time " + Instant.ofEpochMilli(time) + " lat " + lat + " lon " + lon
                            + " speed " + speed + " heading " + heading + " satellites " + satellites + " event " + event
                            + " source " + source + " radius " + radius + (ext.isEmpty() ? "" : " ext " + ext));
                    formSubmitted |= event == 4;
                    checkedIn |= event == 3;
                }
                if (formSubmitted) {
                    pushJson(out, new File(data, "push/form_submission_result.json"), 4);
                    pushJson(out, new File(data, "push/form_submission_task_changed.json"), 2);
                }
                if (checkedIn) pushJson(out, new File(data, "push/checkin_submission_result.json"), 5);
                break;
            }
            case STATUS:
                say("STATUS battery " + p.readByte() + " signal " + p.readByte() + " roaming " + p.readByte()
                        + " operator " + longString(p));
                break;
            case SEND_MESSAGE:
                say("MESSAGE time " + Instant.ofEpochMilli(p.readLong()) + " text " + longString(p));
                send(out, frame(SEND_CONFIRM));
                break;
            case RECEIVE_CONFIRM:
                say("RECEIVE_CONFIRM");
                break;
            case API_CALL: {
                String path = shortString(p);
                int id = p.readInt();
                String body = shortString(p);
                say("API_CALL " + path + " id " + id + " " + body);
                answer(out, path, id);
                break;
            }
            default:
                say("UNKNOWN type " + type + " (" + p.available() + " bytes)");
        }
    }

    private void answer(DataOutputStream out, String path, int id) throws IOException {
        String json;
        int code = 0;
        if (path.equals("file/create") || path.equals("task/form/file/create") || path.equals("checkin/image/create")) {
            long fileId = fileIds.getAndIncrement();
            json = "{\"file_id\":" + fileId + ",\"url\":\"http://127.0.0.1:" + httpPort() + "/upload/" + fileId
                    + "\",\"file_field_name\":\"file\",\"fields\":[],\"expires\":\"" + Instant.now().plusSeconds(3600) + "\"}";
        } else {
            File f = new File(data, "api/" + path.replace('/', '_') + ".json");
            if (f.isFile()) {
                json = read(f);
            } else {
                code = 1;
                json = "{\"code\":1,\"description\":\"no " + f.getPath() + " in the stand-in's data folder\"}";
            }
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] p = path.getBytes(StandardCharsets.UTF_8);
        send(out, frame(API_RESPONSE).s(p.length).raw(p).i(id).s(code).b(0).i(body.length).raw(body));
        say("API_RESPONSE " + path + " id " + id + " code " + code + " " + body.length + " bytes");
    }

    private void pushOnConnect(DataOutputStream out) throws IOException {
        File push = new File(data, "push");
        pushJson(out, new File(push, "status_info_bundle.json"), 1);
        pushJson(out, new File(push, "paas_features.json"), 3);
        File[] tasks = push.listFiles((d, n) -> n.startsWith("task_changed") && n.endsWith(".json"));
        if (tasks != null) {
            Arrays.sort(tasks);
            for (File f : tasks) pushJson(out, f, 2);
        }
        pushJson(out, new File(push, "change_address.json"), 6);
        File messages = new File(push, "messages.txt");
        if (messages.isFile()) {
            List<String> lines = new ArrayList<>();
            for (String l : read(messages).split("\n")) if (!l.isBlank()) lines.add(l);
            Frame f = frame(RECEIVE_MESSAGES).b(lines.size());
            for (String l : lines) {
                String[] parts = l.split("\t", 3);
                byte[] text = parts[2].getBytes(StandardCharsets.UTF_8);
                f.i(Integer.parseInt(parts[0])).l(Long.parseLong(parts[1])).s(text.length).raw(text);
            }
            send(out, f);
            say("PUSH " + lines.size() + " messages");
        }
        File controls = new File(push, "controls.hex");
        if (controls.isFile()) {
            String hex = read(controls).replaceAll("\\s", "");
            Frame f = frame(CONTROLS);
            for (int i = 0; i + 1 < hex.length(); i += 2) f.b(Integer.parseInt(hex.substring(i, i + 2), 16));
            send(out, f);
            say("PUSH controls " + hex);
        }
        if (new File(push, "status_request").isFile()) {
            send(out, frame(STATUS));
            say("PUSH status request");
        }
        File time = new File(push, "server_time.txt");
        long seconds = time.isFile() ? Long.parseLong(read(time).trim()) : System.currentTimeMillis() / 1000;
        send(out, frame(SERVER_TIME).l(seconds)); // ServerTimePacket compares seconds
    }

    private void pushJson(DataOutputStream out, File f, int subType) throws IOException {
        if (!f.isFile()) return;
        byte[] body = read(f).getBytes(StandardCharsets.UTF_8);
        if (body.length < 65536) send(out, frame(JSON).s(subType).s(body.length).raw(body));
        else send(out, frame(HUGE_JSON).s(subType).i(body.length).raw(body));
        say("PUSH json " + subType + " " + f.getName());
    }

    /** The file part's content of a multipart/form-data body; any other body as it came. */
    private static byte[] filePart(byte[] body, String type) {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return body;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        int end = text.indexOf("\r\n--" + type.substring(b + 9), start);
        return start < 4 || end < 0 ? body : Arrays.copyOfRange(body, start, end);
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static String shortString(DataInputStream p) throws IOException {
        byte[] b = new byte[p.readUnsignedShort()];
        p.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static String longString(DataInputStream p) throws IOException {
        int length = p.readUnsignedShort();
        if (length == 65535) length = p.readInt();
        byte[] b = new byte[length];
        p.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** Frames go out as the app's frame decoder reads them: an unsigned short length, 65535 then an int when longer. */
    private static synchronized void send(DataOutputStream out, Frame f) throws IOException {
        byte[] b = f.toByteArray();
        if (b.length < 65535) {
            out.writeShort(b.length);
        } else {
            out.writeShort(65535);
            out.writeInt(b.length);
        }
        out.write(b);
        out.flush();
    }

    private static Frame frame(int type) throws IOException { return new Frame().b(type); }

    private static final class Frame extends ByteArrayOutputStream {
        private final DataOutputStream d = new DataOutputStream(this);
        Frame b(int v) throws IOException { d.writeByte(v); return this; }
        Frame s(int v) throws IOException { d.writeShort(v); return this; }
        Frame i(int v) throws IOException { d.writeInt(v); return this; }
        Frame l(long v) throws IOException { d.writeLong(v); return this; }
        Frame raw(byte[] v) throws IOException { d.write(v); return this; }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs/standin/TrackingServer.java PORT DATA_DIR [HTTP_PORT]");
            System.exit(2);
        }
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        new TrackingServer(Integer.parseInt(args[0]), new File(args[1]), httpPort).start();
        Thread.currentThread().join();
    }
}
