/* Stand-in for the server's ShareFlowChain: a flow chain run like SimpleFlowChain, for ShareFlows. */
package org.fenlario.core.workflow;

public class ShareFlowChain extends SimpleFlowChain {
}
