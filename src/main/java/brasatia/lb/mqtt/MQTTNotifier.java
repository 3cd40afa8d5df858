/*
 * Declares an empty class in the mqtt package, with no members.
 */
package brasatia.lb.mqtt;

public class MQTTNotifier{
	
	
}
