/*
 * Base for JAX-RS resources that builds HTTP responses with consistent status codes, body types
 * and fallback messages. The injected request headers drive getMediaType, which the OK, created
 * and single-argument getResponse helpers use to set the body type. The error helpers send plain
 * text with a default message when none is given, and the date helpers turn optional strings into
 * Date values or null.
 */
package melvefen.webresource;

import au.com.melvefen.util.DateTimeUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Variant;

import melvefen.MelveFen;

public abstract class AbstractResource
{
    private static final String UNKNOWN_SERVER_ERROR_MSG = "Unknown Internal Server Error";
    private static final String UNKNOWN_BAD_REQUEST_MSG = "Unknown Bad Request";
    private static final String DEFAULT_NOT_FOUND_MSG = "Not Found";

    /**
     * Supplied by the JAX-RS runtime for the current request, and getMediaType treats a null value
     * like a missing Accept header.
     */
    @Context
    HttpHeaders headers;

    protected HttpHeaders getHeaders()
    {
        return headers;
    }

    /**
     * Scans the Accept list in its given order and defaults to XML when there is no header or the
     * list is empty. Each entry is tested against XML first, so a wildcard entry yields XML. For
     * example, 'application/json, application/xml' returns JSON from the first entry, while
     * 'text/html' alone returns null.
     */
    protected MediaType getMediaType()
    {
        if (headers == null)
        {
            return MediaType.APPLICATION_XML_TYPE;
        }
        List<MediaType> acceptHeaders = headers.getAcceptableMediaTypes();
        if (acceptHeaders == null || acceptHeaders.size() == 0)
        {
            return MediaType.APPLICATION_XML_TYPE;
        }

        for (MediaType mt : acceptHeaders)
        {
            String qValue = mt.getParameters().get("q");
            // An entry with q equal to zero ends the scan and the method returns null, even if
            // later entries would match. A non-numeric q throws NumberFormatException.
            if (qValue != null && Double.valueOf(qValue).doubleValue() == 0)
            {
                break;
            }
            if (MediaType.APPLICATION_XML_TYPE.isCompatible(mt))
            {
                return MediaType.APPLICATION_XML_TYPE;
            }
            else if (MediaType.APPLICATION_JSON_TYPE.isCompatible(mt))
            {
                return MediaType.APPLICATION_JSON_TYPE;
            }
        }
        return null;
    }

    protected Response getOKResponse(Object entity)
    {
        return Response.status(Response.Status.OK).type(getMediaType()).entity(entity).
                build();
    }

    protected Response getCreatedResponse(Object entity)
    {
        return Response.status(Response.Status.CREATED).type(getMediaType()).
                entity(entity).build();
    }

    protected Response getNotAcceptableResponse(List<Variant> acceptableTypes)
    {
        return Response.notAcceptable(acceptableTypes).build();
    }

    protected Response getBadRequestResponse(String msg)
    {
        return Response.status(Response.Status.BAD_REQUEST).type(
                MediaType.TEXT_PLAIN_TYPE).entity(msg != null ? msg : UNKNOWN_BAD_REQUEST_MSG).
                build();
    }

    protected Response getInternalServerErrorResponse(String msg)
    {
        return Response.status(Response.Status.INTERNAL_SERVER_ERROR).type(
                MediaType.TEXT_PLAIN_TYPE).entity(msg != null ? msg : UNKNOWN_SERVER_ERROR_MSG).
                build();
    }

    /**
     * Only a 500 status replaces a null entity with the default server error text. Every other
     * status sends the entity as given, null included.
     */
    protected Response getResponse(Object responseObj, Response.Status responseStatus, MediaType mediaType)
    {
        if (Response.Status.INTERNAL_SERVER_ERROR.equals(responseStatus))
        {
            return Response.status(responseStatus).type(mediaType).entity(responseObj != null ?
                    responseObj : UNKNOWN_SERVER_ERROR_MSG).build();
        }

        return Response.status(responseStatus).type(mediaType).entity(responseObj).build();
    }

    protected void throwBadRequestException(String msg)
    {
        // Never returns normally, because the 400 plain-text response travels inside the exception
        // for the runtime to send.
        throw new WebApplicationException(getBadRequestResponse(msg));
    }

    protected Response getNoContentResponse(Object responseObj)
    {
        // Sends 204 with the XML type fixed rather than negotiated.
        return Response.noContent().type(MediaType.APPLICATION_XML_TYPE).entity(
                responseObj).build();
    }

    protected Response getNotFoundResponse(String msg)
    {
        return Response.status(Response.Status.NOT_FOUND).type(
                MediaType.TEXT_PLAIN_TYPE).entity(msg != null ? msg : DEFAULT_NOT_FOUND_MSG).
                build();
    }

    protected Response getNotFoundResponse()
    {
        return getNotFoundResponse(null);
    }

    protected Date parseBasicDate(String text)
    {
        try
        {
            return DateTimeUtils.getBasicDateFormat().parse(text);
        }
        catch (ParseException e)
        {
            // A bad date is logged and mapped to null, so callers see the same result as for an
            // absent parameter.
            MelveFen.LOG.warn("AbstractResource - Invalid date parameter: " + text);
            return null;
        }
    }

    protected Date getBasicDate(String dateStr)
    {
        // Null or empty text returns null without a warning, so only non-empty strings reach the
        // parser.
        if (dateStr == null || dateStr.isEmpty())
        {
            return null;
        }
        return parseBasicDate(dateStr);
    }

    protected Response getResponse(Object entity)
    {
        MediaType mediaType = getMediaType();
        // Null means no acceptable XML or JSON entry was found, so the answer is 406 listing both
        // supported variants.
        if (mediaType == null)
        {
            return getNotAcceptableResponse(Variant.mediaTypes(
                    MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_JSON_TYPE).build());
        }

        return Response.ok(entity).type(mediaType).build();
    }
}
