/*
 * Holds the parsed routes and status of a directions reply.
 */
package app.maps.client;

import java.util.List;

@SuppressWarnings("rawtypes")
public final class DirectionsResponse {
	public List routes;
	public DirectionsStatus status;
}
