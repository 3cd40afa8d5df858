/*
 * Defines two string key names, one for a client id and one for an action.
 */
package brasatia.lb.mqtt;

public class PushService{
	public static final String MQTT_CLIENT_ID = "mqtt_client_id";
	public static final String MESSAGE_ACTION = "message_action";
}
