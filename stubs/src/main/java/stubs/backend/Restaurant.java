// Stand-in for the app's restaurant point-of-sale REST server, for local runs and tests:
// the data it holds (loaded from seed.json) and the work of each call.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class Restaurant {

    /** An order pad (comanda); a table's order is kept on the pad of the same number. */
    static class Pad {
        int number;
        long clientId;
        String client = "";
        int people;
        boolean paid;
        boolean blocked;
        final Map<String, JsonObject> items = new LinkedHashMap<>();
    }

    private final JsonObject seed;
    private final JsonObject params;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<Long, JsonObject> clients = new LinkedHashMap<>();
    private final Map<Integer, Pad> pads = new HashMap<>();
    private final Map<Long, JsonObject> products = new LinkedHashMap<>();
    private long nextClientCode = 1;

    Restaurant() throws java.io.IOException {
        try (Reader reader = new InputStreamReader(Restaurant.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        params = seed.getAsJsonObject("parameters");
        for (JsonElement e : seed.getAsJsonArray("products"))
            products.put(e.getAsJsonObject().get("productId").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject().deepCopy();
            long code = client.get("codigo").getAsLong();
            clients.put(code, client);
            nextClientCode = Math.max(nextClientCode, code + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("pads")) {
            JsonObject p = e.getAsJsonObject();
            Pad pad = new Pad();
            pad.number = p.get("numero").getAsInt();
            pad.clientId = p.get("clienteId").getAsLong();
            pad.client = p.get("cliente").getAsString();
            pad.people = p.get("pessoas").getAsInt();
            pad.paid = p.get("paga").getAsBoolean();
            pad.blocked = p.get("bloqueada").getAsBoolean();
            for (JsonElement item : p.getAsJsonArray("itens"))
                pad.items.put(item.getAsJsonObject().get("uuid").getAsString(), item.getAsJsonObject().deepCopy());
            pads.put(pad.number, pad);
        }
    }

    /** Answers one POST call; null when the path is not known. */
    synchronized JsonObject call(String path, Map<String, String> form) {
        if (path.equals("login/auth"))
            return login(form);
        if (!sessions.containsKey(form.get("token")))
            return error(2, "0", "Sessão expirada, entre novamente");
        switch (path) {
            case "parameters/requestParams": return ok(params);
            case "table/getProductList": return ok(seed.get("products"));
            case "table/getComboList": return combos();
            case "restaurant/getOrderIdsAlias": return ok(seed.get("aliases"));
            case "restaurant/getWaiters": return ok(seed.get("waiters"));
            case "table/getProductGroupList": return ok(seed.get("groups"));
            case "table/getProductCategoryList": return ok(seed.get("categories"));
            case "table/getProductsPrices": return prices();
            case "table/getFlavorList": return flavors(form.get("productId"));
            case "table/getClientByDocument": return clientByDocument(form.get("document"));
            case "table/saveClient": return saveClient(form);
            case "table/initBraviVex": return openPad(JsonParser.parseString(form.get("xmlAbertura")).getAsJsonObject());
            case "restaurant/checkifOrderIsPaid": return checkPaid(Integer.parseInt(form.get("orderId")), "true".equals(form.get("closeOrder")));
            case "restaurant/getTableStatus": return tableStatus(Integer.parseInt(form.get("tableNumber")));
            case "table/getTableData": return tableData(Integer.parseInt(form.get("tableNumber")));
            case "table/sendOrder": return sendOrder(form);
            case "table/printCheckout": return printCheckout(Integer.parseInt(form.get("orderId")));
            case "dispatcher/consultarSituacaoPedidoAutoAtendimento": return dispatchedOrders(form.getOrDefault("pedido", ""));
            default: return null;
        }
    }

    private JsonObject login(Map<String, String> form) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("usuario").getAsString().equalsIgnoreCase(form.get("username"))
                    && user.get("senha").getAsString().equals(form.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, user);
                JsonObject content = new JsonObject();
                content.add("usuario", user.get("usuario"));
                content.addProperty("token", token);
                content.add("nivel", user.get("nivel"));
                content.add("perfil", user.get("perfil"));
                content.addProperty("idTef", "");
                content.addProperty("tokenTef", "");
                if (user.has("hasCheckout"))
                    content.addProperty("hasCheckout", true);
                return ok(content);
            }
        }
        return error(6, "0", "Usuário ou senha inválidos");
    }

    private JsonObject combos() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("combos")) {
            JsonObject combo = new JsonObject();
            combo.add("comboId", e.getAsJsonObject().get("comboId"));
            combo.addProperty("jsonComponents", e.getAsJsonObject().get("componentes").toString());
            list.add(combo);
        }
        return ok(list);
    }

    private JsonObject prices() {
        JsonArray list = new JsonArray();
        for (JsonObject product : products.values()) {
            JsonObject price = new JsonObject();
            price.add("productId", product.get("productId"));
            price.add("price", product.get("price"));
            list.add(price);
        }
        return ok(list);
    }

    private JsonObject flavors(String productId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("flavors")) {
            JsonObject flavor = e.getAsJsonObject().deepCopy();
            JsonArray forProducts = (JsonArray) flavor.remove("produtos");
            for (JsonElement p : forProducts)
                if (productId == null || p.getAsString().equals(productId)) {
                    list.add(flavor);
                    break;
                }
        }
        return ok(list);
    }

    private static String normalize(String document) {
        return document == null ? "" : document.replaceAll("[^0-9A-Za-z]", "").toUpperCase();
    }

    private JsonObject findClient(String document) {
        String wanted = normalize(document);
        for (JsonObject client : clients.values())
            if (!wanted.isEmpty() && normalize(client.get("cpf").getAsString()).equals(wanted))
                return client;
        return null;
    }

    /** The client as the lookup answers it, with the number of the pad open in their name. */
    private JsonObject clientView(JsonObject client) {
        JsonObject view = client.deepCopy();
        view.addProperty("comandaaberta", openPadOf(client.get("codigo").getAsLong()));
        return view;
    }

    /** The number of the pad open in the client's name, 0 when none. */
    private int openPadOf(long clientId) {
        int openPad = 0;
        for (Pad pad : pads.values())
            if (pad.clientId == clientId)
                openPad = pad.number;
        return openPad;
    }

    private JsonObject clientByDocument(String document) {
        JsonObject client = findClient(document);
        return client == null ? error(6, "0", "Cliente não encontrado") : ok(clientView(client));
    }

    private static final String[] CLIENT_FIELDS = {"cpf", "nome", "nascimento", "telefone", "email", "perfil", "convenio", "comandafixa", "estrangeiro"};

    /** Creates or updates a client from the form fields of ClientData. */
    private JsonObject saveClient(Map<String, String> form) {
        long code = Long.parseLong(form.getOrDefault("codigo", "0"));
        String name = form.getOrDefault("nome", "").trim();
        if (normalize(form.get("cpf")).isEmpty() || name.length() < 3)
            return error(6, "0", "Documento e nome (3 letras ou mais) são obrigatórios");
        JsonObject other = findClient(form.get("cpf"));
        JsonObject client = code > 0 ? clients.get(code) : other;
        if (code > 0 && client == null)
            return error(6, "0", "Cliente " + code + " não encontrado");
        if (other != null && other != client)
            return error(18, "0", "Documento já cadastrado para outro cliente");
        if (client == null) {
            client = new JsonObject();
            client.addProperty("codigo", nextClientCode++);
            client.addProperty("status", "Iniciante");
            for (String field : CLIENT_FIELDS)
                client.addProperty(field, "");
            clients.put(client.get("codigo").getAsLong(), client);
        }
        for (String field : CLIENT_FIELDS)
            if (form.containsKey(field))
                client.addProperty(field, field.equals("cpf") ? normalize(form.get(field)) : form.get(field));
        return ok(clientView(client));
    }

    private boolean inRange(int number) {
        return number >= params.get("intervalo_comanda_inicial").getAsInt()
                && number <= params.get("intervalo_comanda_final").getAsInt();
    }

    private static JsonObject line(long productId, String quant, String price) {
        JsonObject item = new JsonObject();
        item.addProperty("uuid", UUID.randomUUID().toString());
        item.addProperty("productId", productId);
        item.addProperty("quant", quant);
        item.addProperty("price", price);
        return item;
    }

    /** Lobby entrance: opens the pad for the client with the opening items. */
    private JsonObject openPad(JsonObject request) {
        int number = request.get("orderId").getAsInt();
        long clientId = request.get("clientId").getAsLong();
        JsonObject client = clients.get(clientId);
        if (!inRange(number))
            return error(6, "0", "Comanda " + number + " fora do intervalo");
        if (pads.containsKey(number))
            return error(18, "0", "Comanda " + number + " já está em uso ou bloqueada");
        if (client == null)
            return error(18, "0", "Cliente não cadastrado");
        if (client.get("status").getAsString().equalsIgnoreCase("bloqueado"))
            return error(18, "0", "Cliente bloqueado");
        int openPad = openPadOf(clientId);
        if (openPad > 0)
            return error(18, "0", "Cliente já tem a comanda " + openPad + " aberta");
        Pad pad = new Pad();
        pad.number = number;
        pad.clientId = clientId;
        pad.client = client.get("nome").getAsString();
        pad.people = 1;
        for (JsonElement e : request.getAsJsonArray("items")) {
            long productId = e.getAsJsonObject().get("id").getAsLong();
            if (!products.containsKey(productId))
                return error(18, "0", "Produto " + productId + " não encontrado");
            JsonObject item = line(productId, "1", e.getAsJsonObject().get("price").getAsString());
            pad.items.put(item.get("uuid").getAsString(), item);
        }
        pads.put(number, pad);
        JsonObject content = new JsonObject();
        content.addProperty("comanda", number);
        content.addProperty("cliente", pad.client);
        return ok(content);
    }

    /** Lobby exit: reports the pad's payment status and releases a paid pad when asked to. */
    private JsonObject checkPaid(int number, boolean closeOrder) {
        Pad pad = pads.get(number);
        String status;
        if (pad == null)
            status = "000";
        else if (pad.blocked)
            status = "105";
        else if (!pad.paid)
            status = "101";
        else if (closeOrder) {
            pads.remove(number);
            status = "100";
        } else
            status = "106";
        JsonObject content = new JsonObject();
        content.addProperty("cliente", pad == null ? "" : pad.client);
        content.addProperty("situacao", status);
        return ok(content);
    }

    private JsonObject tableStatus(int number) {
        if (!inRange(number))
            return error(6, "message", "Mesa " + number + " fora do intervalo");
        Pad pad = pads.get(number);
        JsonObject content = new JsonObject();
        content.addProperty("situacao", pad == null ? "" : pad.blocked ? "B" : pad.paid ? "F" : "A");
        return ok(content);
    }

    private JsonObject tableData(int number) {
        if (!inRange(number))
            return error(6, "message", "Mesa " + number + " fora do intervalo");
        Pad pad = pads.get(number);
        JsonObject content = new JsonObject();
        content.addProperty("nomecliente", pad == null ? "" : pad.client);
        // a free table has no people count yet
        if (pad != null)
            content.addProperty("qtdpessoas", String.valueOf(pad.people));
        JsonArray items = new JsonArray();
        if (pad != null)
            for (JsonObject stored : pad.items.values())
                items.add(itemView(stored));
        content.add("itens", items);
        return ok(content);
    }

    /** A stored order line with the product name and the flavor names and percentages. */
    private JsonObject itemView(JsonObject stored) {
        JsonObject item = stored.deepCopy();
        item.addProperty("name", products.get(item.get("productId").getAsLong()).get("name").getAsString());
        for (int i = 1; i <= 5; i++) {
            int code = item.has("flavor" + i) ? item.get("flavor" + i).getAsInt() : 0;
            item.addProperty("flavor" + i, code);
            if (!item.has("flavorComplement" + i))
                item.addProperty("flavorComplement" + i, "");
            for (JsonElement e : seed.getAsJsonArray("flavors"))
                if (e.getAsJsonObject().get("codigo").getAsInt() == code) {
                    item.add("flavorName" + i, e.getAsJsonObject().get("sabor"));
                    item.add("flavorPerc" + i, e.getAsJsonObject().get("percen"));
                }
        }
        return item;
    }

    /** Stores the order lines sent for a table, replacing lines already held under the same uuid. */
    private JsonObject sendOrder(Map<String, String> form) {
        int number = Integer.parseInt(form.get("tableNumber"));
        if (!inRange(number))
            return error(6, "0", "Mesa " + number + " fora do intervalo");
        Pad pad = pads.get(number);
        if (pad != null && (pad.blocked || pad.paid))
            return error(22, "0", "Mesa " + number + " bloqueada ou em fechamento");
        JsonArray order = JsonParser.parseString(form.get("order")).getAsJsonArray();
        for (JsonElement e : order)
            if (!products.containsKey(e.getAsJsonObject().get("productId").getAsLong()))
                return error(6, "0", "Produto " + e.getAsJsonObject().get("productId") + " não encontrado");
        if (pad == null) {
            pad = new Pad();
            pad.number = number;
            pads.put(number, pad);
        }
        String info = form.getOrDefault("tableInfo", "");
        if (pad.clientId == 0 && !info.isBlank())
            pad.client = info;
        pad.people = Integer.parseInt(form.getOrDefault("peopleOnTheTable", "1"));
        for (JsonElement e : order) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("ordered", 1);
            if (item.has("isDeleted") && item.get("isDeleted").getAsInt() == 1)
                pad.items.remove(item.get("uuid").getAsString());
            else
                pad.items.put(item.get("uuid").getAsString(), item);
        }
        JsonObject content = new JsonObject();
        content.addProperty("comanda", number);
        content.addProperty("itens", pad.items.size());
        return ok(content);
    }

    /** Closes the table's bill: answers its lines, marks the pad paid and frees the table. */
    private JsonObject printCheckout(int number) {
        Pad pad = pads.get(number);
        if (pad == null || pad.blocked || pad.items.isEmpty())
            return error(6, "Conteudo", "Mesa " + number + " sem pedido para fechar");
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonObject item : pad.items.values())
            subtotal = subtotal.add(new BigDecimal(item.get("quant").getAsString()).multiply(new BigDecimal(item.get("price").getAsString())));
        BigDecimal fee = subtotal.multiply(new BigDecimal(params.get("res_interno_servico").getAsString()))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_EVEN);
        JsonArray lines = new JsonArray();
        for (JsonObject item : pad.items.values()) {
            BigDecimal quant = new BigDecimal(item.get("quant").getAsString());
            BigDecimal price = new BigDecimal(item.get("price").getAsString());
            JsonObject line = new JsonObject();
            line.addProperty("descricao", products.get(item.get("productId").getAsLong()).get("name").getAsString());
            line.addProperty("quantidade", quant.toPlainString());
            line.addProperty("unitario", price.toPlainString());
            line.addProperty("total", quant.multiply(price).setScale(2, RoundingMode.HALF_EVEN).toPlainString());
            line.addProperty("desconto", "0");
            line.addProperty("servico", fee.toPlainString());
            line.addProperty("ambiente", "2");
            line.addProperty("estabelecimento", params.get("cnpj").getAsString().replaceAll("\\D+", ""));
            line.addProperty("mensagem", "");
            lines.add(line);
        }
        pad.items.clear();
        pad.paid = true;
        // A pad opened at the lobby stays open, paid, until the exit releases it.
        if (pad.clientId == 0)
            pads.remove(number);
        return ok(lines);
    }

    private JsonObject dispatchedOrders(String query) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("orders"))
            if (e.getAsJsonObject().get("pedido").getAsString().contains(query))
                list.add(e);
        return list.isEmpty() ? error(6, "mensagem", "Pedido " + query + " não encontrado") : ok(list);
    }

    private static JsonObject ok(JsonElement content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 1);
        reply.addProperty("messageCode", 0);
        reply.add("content", content);
        return reply;
    }

    /** A refusal: the text goes under the content key the caller reads, and under "0" of the body. */
    private static JsonObject error(int messageCode, String key, String text) {
        JsonObject content = new JsonObject();
        content.addProperty(key, text);
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", 0);
        reply.addProperty("messageCode", messageCode);
        reply.add("content", content);
        reply.addProperty("0", text);
        return reply;
    }
}
