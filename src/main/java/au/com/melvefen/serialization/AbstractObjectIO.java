/*
 * Supplies the XML stream handling around a subclass's serialize and deserialize. writeOut wraps
 * the output in a kXML serializer and finishes the document; readIn places a kXML parser on the
 * root start tag before deserialize runs.
 */
package au.com.melvefen.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

public abstract class AbstractObjectIO<T> {
	public AbstractObjectIO() {
		super();
	}

	protected abstract void serialize(T obj, KXmlSerializer docSerializer) throws IOException;

	protected abstract T deserialize(KXmlParser parser) throws Exception;

	public void writeOut(T obj, final OutputStream output) throws IOException {
		KXmlSerializer docSerializer = new KXmlSerializer();
		docSerializer.setOutput(output, null);
		docSerializer.startDocument(null, null);

		serialize(obj, docSerializer);
		docSerializer.endDocument();
		docSerializer.flush();
		output.flush();
		// Closes the caller's stream after flushing it; readIn, by contrast, leaves its input
		// stream open.
		output.close();
	}

	public T readIn(final InputStream inputStream) throws Exception {
		KXmlParser parser = new KXmlParser();
		parser.setInput(inputStream, null);
		parser.require(XmlPullParser.START_DOCUMENT, null, null);

		parser.nextTag();
		return deserialize(parser);
	}
}
