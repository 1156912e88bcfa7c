/*
 * appeler drives every call: each argument becomes a Gson tree, versXml writes it as XML, and
 * enveloppe wraps it. After the POST, lireXml parses the reply and versJson turns each return
 * element back into JSON. liste, objet, texte and booleen then read that array for the typed
 * client methods.
 */
package com.ixsalin.clinisys.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixsalin.clinisys.utils.MessageLog;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * SOAP 1.1 calls shared by the web service clients. The request is the operation element with one
 * child per argument (arg0, arg1, ...; objects and lists as nested elements, null as an empty
 * element); the answer's return elements are read back as JSON and mapped onto the models.
 * A failed call is logged and gives an empty answer.
 */
public class SoapFunction {

	public static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String NAMESPACE = "http://webservice.clinisys.ixsalin.com/";
	static Gson gson = new Gson();

	public static JsonArray appeler(String url, String operation, Object... args) {
		JsonArray retours = new JsonArray();
		try {
			StringBuilder arguments = new StringBuilder();
			for (int i = 0; i < args.length; i++) {
				// A null argument gives JsonNull in Gson and so an empty element; arguments are
				// named by position, so their order must match the operation's parameters.
				arguments.append(versXml("arg" + i, gson.toJsonTree(args[i])));
			}
			byte[] requete = enveloppe("<ns:" + operation + " xmlns:ns=\"" + NAMESPACE + "\">" + arguments + "</ns:" + operation + ">").getBytes("UTF-8");

			HttpURLConnection connexion = (HttpURLConnection) new URL(url).openConnection();
			connexion.setConnectTimeout(5000);
			connexion.setReadTimeout(20000);
			connexion.setRequestMethod("POST");
			connexion.setDoOutput(true);
			connexion.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connexion.setRequestProperty("SOAPAction", "\"" + NAMESPACE + operation + "\"");
			OutputStream out = connexion.getOutputStream();
			out.write(requete);
			out.close();
			// HttpURLConnection throws here on a 4xx or 5xx status, so a SOAP fault ends in the
			// catch and the caller gets an empty array.
			InputStream in = connexion.getInputStream();
			// getElementsByTagName matches return elements at any depth and by qualified name, so
			// a prefixed return would not be found.
			NodeList noeuds = lireXml(in).getElementsByTagName("return");
			for (int i = 0; i < noeuds.getLength(); i++) {
				retours.add(versJson((Element) noeuds.item(i)));
			}
			in.close();
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
		}
		return retours;
	}

	public static String enveloppe(String corps) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENVELOPE + "\"><soap:Body>"
				+ corps + "</soap:Body></soap:Envelope>";
	}

	public static Element lireXml(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in).getDocumentElement();
	}

	public static String versXml(String nom, JsonElement valeur) {
		if (valeur == null || valeur.isJsonNull()) {
			return "<" + nom + "/>";
		}
		// A list repeats the same element once per item, e.g. two articles give two arg1 elements;
		// an empty list writes nothing at all.
		if (valeur.isJsonArray()) {
			StringBuilder xml = new StringBuilder();
			for (JsonElement element : valeur.getAsJsonArray()) {
				xml.append(versXml(nom, element));
			}
			return xml.toString();
		}
		StringBuilder xml = new StringBuilder("<" + nom + ">");
		if (valeur.isJsonObject()) {
			for (String cle : valeur.getAsJsonObject().keySet()) {
				xml.append(versXml(cle, valeur.getAsJsonObject().get(cle)));
			}
		} else {
			// & is escaped first so that the &lt; and &gt; added after it are not escaped again.
			xml.append(valeur.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		return xml.append("</").append(nom).append(">").toString();
	}

	/** An element with child elements becomes an object (a repeated child, a list); any other, its text. */
	public static JsonElement versJson(Element element) {
		JsonObject objet = new JsonObject();
		for (Node noeud = element.getFirstChild(); noeud != null; noeud = noeud.getNextSibling()) {
			if (noeud instanceof Element) {
				// The factory is namespace aware, so the local name drops any prefix; the node
				// name is the fallback when no local name is set.
				String cle = noeud.getLocalName() != null ? noeud.getLocalName() : noeud.getNodeName();
				JsonElement valeur = versJson((Element) noeud);
				JsonElement existant = objet.get(cle);
				if (existant == null) {
					objet.add(cle, valeur);
				} else {
					// A second child with the same name turns the value into an array:
					// <a>1</a><a>2</a><a>3</a> gives {"a":["1","2","3"]}.
					JsonArray liste = existant.isJsonArray() ? existant.getAsJsonArray() : new JsonArray();
					if (!existant.isJsonArray()) {
						liste.add(existant);
						objet.add(cle, liste);
					}
					liste.add(valeur);
				}
			}
		}
		// An element without child elements, even an empty one, becomes its text, so numbers and
		// booleans arrive as strings for Gson to convert.
		return objet.size() > 0 ? objet : new JsonPrimitive(element.getTextContent());
	}

	static <T> ArrayList<T> liste(JsonArray retours, Class<T> classe) {
		ArrayList<T> liste = new ArrayList<T>();
		for (JsonElement retour : retours) {
			// Text returns are skipped, so an operation that answers with plain text gives an
			// empty list here.
			if (retour.isJsonObject()) {
				liste.add(gson.fromJson(retour, classe));
			}
		}
		return liste;
	}

	static <T> T objet(JsonArray retours, Class<T> classe, T vide) {
		ArrayList<T> liste = liste(retours, classe);
		return liste.isEmpty() ? vide : liste.get(0);
	}

	static String texte(JsonArray retours) {
		return retours.size() > 0 && retours.get(0).isJsonPrimitive() ? retours.get(0).getAsString() : "";
	}

	static boolean booleen(JsonArray retours) {
		return "true".equalsIgnoreCase(texte(retours));
	}
}
