// Stand-in for the clinic's server, which cannot be had here: HTTP and WebSocket on one port.
// It answers the login form, the SOAP services the app calls (/dmi-core/...), the REST list of lab
// subcategories, the radiology report pages, and STOMP at /dmi-v2/ws/websocket. Its data lives in
// memory, loaded from donnees.json beside it; orders and events are kept, and stock falls.
// Start it alone: mvn -B -q test-compile exec:java [-Dexec.args=PORT]
package com.ixsalin.clinisys.serveur;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixsalin.clinisys.webservice.SoapFunction;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import fi.iki.elonen.NanoWSD;
import ua.naiksoftware.stomp.client.StompMessage;

public class ServeurClinique extends NanoWSD {

    final JsonObject donnees;
    final List<Stomp> abonnes = new CopyOnWriteArrayList<>();
    int numeroCommande = 0;
    int numeroMessage = 0;

    public ServeurClinique(int port) {
        super(port);
        donnees = new Gson().fromJson(new InputStreamReader(ServeurClinique.class.getResourceAsStream("donnees.json"),
                java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ServeurClinique(port).start(0, false);
        System.out.println("Serveur clinique sur http://localhost:" + port);
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        try {
            String uri = session.getUri();
            if (uri.startsWith("/CliniSys/login")) {
                session.parseBody(new HashMap<String, String>());
                Map<String, List<String>> params = session.getParameters();
                JsonObject user = utilisateur(premier(params.get("username")), premier(params.get("password")));
                String codeMed = user == null ? "" : texte(user, "codeMed");
                return newFixedLengthResponse(Response.Status.OK, "text/plain",
                        user == null ? "echec" : codeMed.isEmpty() ? "succes" : "succes:" + codeMed);
            }
            if (uri.startsWith("/dmi-core/")) {
                return soap(session);
            }
            if (uri.endsWith("/ActifCodeTypePrestation")) {
                String type = premier(session.getParameters().get("codeTypePrestation"));
                String actif = premier(session.getParameters().get("actif"));
                JsonArray sousFamilles = filtrer("sousFamilles", o -> texte(o, "codeTypePrestation").equals(type)
                        && String.valueOf(o.get("actif").getAsBoolean()).equals(actif));
                return newFixedLengthResponse(Response.Status.OK, "application/json", sousFamilles.toString());
            }
            if (uri.startsWith("/radio/compte-rendu/")) {
                String numero = uri.substring("/radio/compte-rendu/".length());
                JsonArray radios = filtrer("radios", o -> texte(o, "numeroExamen").equals(numero));
                if (radios.size() == 0) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html", "<html><body>Examen inconnu</body></html>");
                }
                JsonObject radio = radios.get(0).getAsJsonObject();
                return newFixedLengthResponse(Response.Status.OK, "text/html", "<html><head><title>" + texte(radio, "designationExamen")
                        + "</title></head><body><h3>" + texte(radio, "designationExamen") + " du " + texte(radio, "dateExamen")
                        + "</h3><p>" + texte(radio, "compterendu") + "</p></body></html>");
            }
            return newFixedLengthResponse(Response.Status.OK, "text/plain", "CliniSys");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    Response soap(IHTTPSession session) throws Exception {
        int longueur = Integer.parseInt(session.getHeaders().get("content-length"));
        byte[] corps = new byte[longueur];
        int lu = 0;
        while (lu < longueur) {
            lu += session.getInputStream().read(corps, lu, longueur - lu);
        }
        Element operation = premierEnfant(premierEnfant(SoapFunction.lireXml(new ByteArrayInputStream(corps))));
        JsonElement requete = SoapFunction.versJson(operation);
        List<String> args = new ArrayList<>();
        JsonObject objets = requete.isJsonObject() ? requete.getAsJsonObject() : new JsonObject();
        for (int i = 0; objets.has("arg" + i); i++) {
            JsonElement arg = objets.get("arg" + i);
            args.add(arg.isJsonPrimitive() ? arg.getAsString() : arg.toString());
        }
        String nom = operation.getLocalName();
        JsonElement resultat = repondre(nom, args, objets, "http://" + session.getHeaders().get("host"));
        String xml = SoapFunction.enveloppe("<ns:" + nom + "Response xmlns:ns=\"" + SoapFunction.NAMESPACE + "\">"
                + SoapFunction.versXml("return", resultat) + "</ns:" + nom + "Response>");
        return newFixedLengthResponse(Response.Status.OK, "text/xml; charset=utf-8", xml);
    }

    /** The first child element: the Envelope's Body, the Body's operation. */
    static Element premierEnfant(Element enveloppe) {
        for (Node n = enveloppe.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return enveloppe;
    }

    synchronized JsonElement repondre(String operation, List<String> a, JsonObject objets, String base) {
        switch (operation) {
            case "GetAuthentification": {
                JsonObject user = utilisateur(a.get(0), a.get(1));
                if (user == null) {
                    return new JsonArray();
                }
                JsonObject auth = user.deepCopy();
                auth.remove("passWord");
                return auth;
            }
            case "getParamAndroidByCodeCli":
                return filtrer("paramAndroid", o -> texte(o, "codCli").equals(a.get(0)));
            case "GetParamDMIByCode": {
                JsonElement valeur = donnees.getAsJsonObject("paramDMI").get(a.get(0));
                return valeur == null ? new JsonPrimitive("") : valeur;
            }
            case "GetListClientByEtage":
                return filtrer("patients", o -> a.get(0).equalsIgnoreCase("all") || texte(o, "etage").equalsIgnoreCase(a.get(0)));
            case "GetClientByNumDoss": {
                JsonArray patients = filtrer("patients", o -> texte(o, "numDoss").equals(a.get(0)));
                JsonObject info = new JsonObject();
                for (JsonElement p : patients) {
                    info.addProperty("codeEtage", texte(p.getAsJsonObject(), "etage"));
                    info.addProperty("etage", texte(p.getAsJsonObject(), "service"));
                }
                return info;
            }
            case "HasPatientAutorisSorti":
                return new JsonPrimitive(filtrer("patients", o -> texte(o, "numDoss").equals(a.get(0))
                        && o.get("autorisSorti").getAsBoolean()).size() > 0);
            case "getListMedecinLikeNomMed":
                return filtrer("medecins", o -> contient(o, "nomMed", a.get(0)));
            case "ListeNatureRadio":
                return donnees.get("naturesRadio");
            case "GetExamRadioFavorisByNature":
                return filtrer("examsRadio", o -> (a.get(0).isEmpty() || texte(o, "nature").equals(a.get(0))) && contient(o, "designation", a.get(1)));
            case "GetFavorisMedRad": {
                List<String> favoris = new ArrayList<>();
                filtrer("favorisRadio", o -> texte(o, "userName").equals(a.get(0))).forEach(f -> favoris.add(texte(f.getAsJsonObject(), "codexam")));
                return filtrer("examsRadio", o -> favoris.contains(texte(o, "codexam"))
                        && (a.get(1).isEmpty() || texte(o, "nature").equals(a.get(1))) && contient(o, "designation", a.get(2)));
            }
            case "getListaExamLaboByNatureLikeParam":
                return examsLabo(a.get(0), a.get(1), o -> true);
            case "GetListLExamenUtilise": {
                JsonArray exams = examsLabo(a.get(1), a.get(2), o -> o.get("utilise").getAsInt() > 0);
                List<JsonElement> tries = new ArrayList<>();
                exams.forEach(tries::add);
                tries.sort((x, y) -> y.getAsJsonObject().get("utilise").getAsInt() - x.getAsJsonObject().get("utilise").getAsInt());
                JsonArray resultat = new JsonArray();
                tries.forEach(resultat::add);
                return resultat;
            }
            case "GetMaquetteByNature":
                return examsLabo(a.get(0), a.get(1), o -> o.get("maquette").getAsBoolean());
            case "AjoutEvenement": {
                JsonObject evenement = objets.get("arg0").getAsJsonObject();
                if (texte(evenement, "numdoss").isEmpty() || texte(evenement, "detail").isEmpty()) {
                    return new JsonPrimitive(false);
                }
                evenement.addProperty("description", texte(evenement, "detail").replaceAll("\\{\\\\fonttbl[^}]*\\}", "")
                        .replaceAll("\\\\line(?![a-z]) ?", "<br>").replaceAll("\\\\[a-z]+-?\\d* ?", "").replaceAll("[{}]", "").trim());
                evenement.addProperty("date", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
                evenement.remove("detail");
                donnees.getAsJsonArray("evenements").add(evenement);
                return new JsonPrimitive(true);
            }
            case "GetListEvenementByNumDoss":
                return filtrer("evenements", o -> texte(o, "numdoss").equals(a.get(0)));
            case "GetListRadioByNumDoss": {
                JsonArray radios = filtrer("radios", o -> texte(o, "numeroDossier").equals(a.get(0)));
                for (JsonElement radio : radios) {
                    radio.getAsJsonObject().addProperty("observ", base + "/radio/compte-rendu/" + texte(radio.getAsJsonObject(), "numeroExamen"));
                }
                return radios;
            }
            case "getTraitementExterne":
                return filtrer("catalogueExterne", o -> contient(o, "desart", a.get(0)));
            case "getStupifiant":
                return filtrer("stupefiants", o -> texte(o, "etage").equalsIgnoreCase(a.get(1)) && contient(o, "desart", a.get(0)));
            case "getTraitementInterne":
                return filtrer("stock", o -> texte(o, "codeDep").equalsIgnoreCase(a.get(1)) && contient(o, "desart", a.get(0)));
            case "pharmacieDispo": {
                int heure = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                boolean jour = heure >= 8 && heure < 20;
                return filtrer("pharmacies", o -> o.has("jour") && o.get("jour").getAsBoolean() == jour).get(0);
            }
            case "autrePharmacieEtage":
                return filtrer("pharmacies", o -> texte(o, "typePhar").equals("APE"));
            case "ajoutCommandePharmacieCentrale":
            case "ajoutCommandePharmacieNuit":
            case "ajoutCommandePharmacieReserve":
                return new JsonPrimitive(commander(a, objets.get("arg1"), "stock", "codeDep", true));
            case "ajoutCommandePharmacieStupefiant":
                return new JsonPrimitive(commander(a, objets.get("arg1"), "stupefiants", "etage", true));
            case "ajoutCommandePharmacieExterne":
                return new JsonPrimitive(commander(a, objets.get("arg1"), "catalogueExterne", null, false));
            case "listeCommandePharmaciePrescrit":
                return filtrer("commandes", o -> texte(o, "numDoss").equals(a.get(0))
                        && (a.get(1).isEmpty() || texte(o, "dateCommande").equals(a.get(1))));
            default:
                return new JsonArray();
        }
    }

    JsonArray examsLabo(String nature, String recherche, Predicate<JsonObject> filtre) {
        return filtrer("examsLabo", o -> (nature.isEmpty() || texte(o, "nature").equals(nature))
                && contient(o, "designation", recherche) && filtre.test(o));
    }

    /**
     * Takes the lines from the stock where one is kept (stock false: the external catalogue) and
     * stores the order; "echec" when it has no line, a message when a line asks more than there is.
     */
    String commander(List<String> a, JsonElement lignes, String depot, String cleDepot, boolean stock) {
        JsonArray articles = new JsonArray();
        if (lignes != null && lignes.isJsonArray()) {
            articles = lignes.getAsJsonArray();
        } else if (lignes != null && lignes.isJsonObject()) {
            articles.add(lignes);
        }
        if (articles.size() == 0) {
            return "echec";
        }
        List<JsonObject> stocks = new ArrayList<>();
        for (JsonElement ligne : articles) {
            String cod = texte(ligne.getAsJsonObject(), "cod");
            int qte = ligne.getAsJsonObject().get("qte").getAsInt();
            JsonArray trouves = filtrer(depot, o -> texte(o, "codart").equals(cod) && (cleDepot == null || texte(o, cleDepot).equalsIgnoreCase(a.get(2))));
            if (trouves.size() == 0 || (stock && trouves.get(0).getAsJsonObject().get("quantite").getAsInt() < qte)) {
                return "Stock insuffisant : " + texte(ligne.getAsJsonObject(), "libelle");
            }
            stocks.add(trouves.get(0).getAsJsonObject());
        }
        String date = a.get(4).isEmpty() ? new SimpleDateFormat("dd/MM/yyyy").format(new Date()) : a.get(4);
        numeroCommande++;
        for (int i = 0; i < articles.size(); i++) {
            JsonObject ligne = articles.get(i).getAsJsonObject();
            if (stock) {
                stocks.get(i).addProperty("quantite", stocks.get(i).get("quantite").getAsInt() - ligne.get("qte").getAsInt());
            }
            JsonObject commande = new JsonObject();
            commande.addProperty("numCommande", "C" + numeroCommande);
            commande.addProperty("numDoss", a.get(0));
            commande.addProperty("dateCommande", date);
            commande.addProperty("desart", texte(ligne, "libelle"));
            commande.addProperty("qte", ligne.get("qte").getAsInt());
            commande.addProperty("pharmacie", a.get(2));
            commande.addProperty("userName", a.get(3));
            commande.addProperty("codMed", a.get(5));
            donnees.getAsJsonArray("commandes").add(commande);
        }
        return "succes";
    }

    /** The stock line of an article in a depot, as it stands now. */
    public synchronized int stock(String codeDep, String codart) {
        return filtrer("stock", o -> texte(o, "codeDep").equals(codeDep) && texte(o, "codart").equals(codart))
                .get(0).getAsJsonObject().get("quantite").getAsInt();
    }

    /** How many connections are subscribed to this destination. */
    public int abonnes(String destination) {
        int nombre = 0;
        for (Stomp abonne : abonnes) {
            nombre += abonne.abonnements.containsKey(destination) ? 1 : 0;
        }
        return nombre;
    }

    JsonObject utilisateur(String userName, String passWord) {
        JsonArray users = filtrer("users", o -> texte(o, "userName").equals(userName) && texte(o, "passWord").equals(passWord));
        return users.size() > 0 ? users.get(0).getAsJsonObject() : null;
    }

    JsonArray filtrer(String cle, Predicate<JsonObject> filtre) {
        JsonArray resultat = new JsonArray();
        for (JsonElement element : donnees.getAsJsonArray(cle)) {
            if (filtre.test(element.getAsJsonObject())) {
                resultat.add(element);
            }
        }
        return resultat;
    }

    static String texte(JsonObject objet, String cle) {
        JsonElement valeur = objet.get(cle);
        return valeur == null || valeur.isJsonNull() ? "" : valeur.getAsString();
    }

    static boolean contient(JsonObject objet, String cle, String recherche) {
        return texte(objet, cle).toLowerCase().contains(recherche == null ? "" : recherche.toLowerCase());
    }

    static String premier(List<String> valeurs) {
        return valeurs == null || valeurs.isEmpty() ? "" : valeurs.get(0);
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new Stomp(handshake);
    }

    /** A STOMP connection: CONNECT, SUBSCRIBE; a SEND to /app/... goes to every subscriber of /topic/greetings. */
    class Stomp extends WebSocket {

        final Map<String, String> abonnements = new HashMap<>();

        Stomp(IHTTPSession handshake) {
            super(handshake);
        }

        @Override
        protected void onOpen() {
            abonnes.add(this);
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            abonnes.remove(this);
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            StompMessage message = StompMessage.parse(frame.getTextPayload());
            try {
                switch (message.getCommand()) {
                    case "CONNECT":
                    case "STOMP":
                        // CONNECTED goes back whatever the CONNECT frame carries, always as
                        // version 1.1 with heart-beats off; its accept-version, login and
                        // heart-beat headers are not read, where a STOMP server picks the version
                        // from accept-version.
                        send("CONNECTED\nversion:1.1\nheart-beat:0,0\n\n\0");
                        break;
                    case "SUBSCRIBE":
                        // One subscription id is kept for each destination on a connection, so a
                        // second SUBSCRIBE to the same destination replaces the first id and only
                        // that one gets messages; STOMP keeps each subscription apart by its id.
                        abonnements.put(message.findHeader("destination"), message.findHeader("id"));
                        break;
                    case "SEND":
                        if (String.valueOf(message.findHeader("destination")).startsWith("/app/")) {
                            diffuser("/topic/greetings", message.getPayload());
                        }
                        break;
                    // UNSUBSCRIBE, DISCONNECT, ACK and any other command are dropped without a
                    // reply. A subscription therefore lasts until the socket closes, where STOMP
                    // has UNSUBSCRIBE end it and DISCONNECT answer with a RECEIPT when one is
                    // asked for.
                    default:
                        break;
                }
            } catch (IOException e) {
                abonnes.remove(this);
            }
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            abonnes.remove(this);
        }
    }

    synchronized void diffuser(String destination, String corps) {
        numeroMessage++;
        for (Stomp abonne : abonnes) {
            String id = abonne.abonnements.get(destination);
            if (id != null) {
                try {
                    abonne.send("MESSAGE\ndestination:" + destination + "\nsubscription:" + id + "\nmessage-id:" + numeroMessage
                            + "\ncontent-type:application/json\n\n" + corps + "\0");
                } catch (IOException e) {
                    abonnes.remove(abonne);
                }
            }
        }
    }
}
