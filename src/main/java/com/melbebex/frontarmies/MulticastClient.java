/*
 * Joins multicast groups on the addresses in MultiplayerLobby's lists, listens for datagrams from
 * other hosts and replies to the sender of the latest accepted one. activate creates the socket on
 * a background thread; until it finishes, the socket is null for startReceiving and send, and the
 * lists must be filled before it runs. The volatile running flag is shared by the activation,
 * receive and stop threads: stop clears it, then closes the socket on another thread so a blocked
 * receive throws and the loop ends.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;

public class MulticastClient
{
	public static final String MULTICAST_IPV4_GROUP = "230.0.0.0";
	public static final String MULTICAST_IPV6_GROUP = "FF7E:230::1234";

	DatagramPacket packet = null;
	MulticastSocket socket = null;
	/**
	 * Set by activate and cleared by stop or by a failed activation; the receive loop and send
	 * both check it.
	 */
	private volatile boolean running = false;

	public void activate(final int port, final ActivateListener listener)
	{
		running = true;

		Thread activateThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					InetAddress groupA = InetAddress.getByName(MULTICAST_IPV4_GROUP);
					InetAddress groupA6 = InetAddress.getByName(MULTICAST_IPV6_GROUP);

					socket = new MulticastSocket(port);

					// Each local address selects the outgoing interface before joining, and a
					// failed join is skipped so later addresses still get their turn.
					for (String address : MultiplayerLobby.remoteAddresses) // lists must be set first
					{
						try
						{
							socket.setInterface(InetAddress.getByName(address));
							socket.joinGroup(groupA);
						}
						catch (Exception e1)
						{ }
					}

					for (String address : MultiplayerLobby.remoteAddressesV6) // lists must be set first
					{
						try
						{
							socket.setInterface(InetAddress.getByName(address));
							socket.joinGroup(groupA6);
						}
						catch (Exception e1)
						{ }
					}

					// On iOS the groups are also joined per interface name at port 25015, but only
					// for address families that have at least one local address.
					if (Gdx.app.getType().equals(Application.ApplicationType.iOS))
					{
						for (String address : MultiplayerLobby.extraAddresses) // network interface names
						{
							if (MultiplayerLobby.remoteAddresses.size() > 0)
							{
								try
								{
									socket.joinGroup(new InetSocketAddress(groupA, 25015), NetworkInterface.getByName(address));
								}
								catch (Exception e)
								{ }
							}

							if (MultiplayerLobby.remoteAddressesV6.size() > 0)
							{
								try
								{
									socket.joinGroup(new InetSocketAddress(groupA6, 25015), NetworkInterface.getByName(address));
								}
								catch (Exception e)
								{ }
							}
						}
					}

					// Reports success even when every single join failed; only a failure to
					// resolve the groups or create the socket reports false.
					if (listener != null) listener.onActivated(true);
				}
				catch (Exception e)
				{
					running = false;

					if (listener != null) listener.onActivated(false);
				}
			}
		});

		activateThread.start();
	}

	public void startReceiving(final ReceiveListener listener)
	{
		Thread readThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (running)
				{
					try
					{
						// A new buffer for each datagram keeps the packet saved in the packet
						// field from being overwritten by the next receive.
						final byte[] buf = new byte[65536];
						final DatagramPacket received = new DatagramPacket(buf, buf.length);

						socket.receive(received); // blocks

						// Decoded with the platform default charset, the same one send uses for
						// encoding.
						String message = new String(received.getData(), received.getOffset(), received.getLength());

						if (listener != null)
						{
							String address = received.getAddress().getHostAddress();

							// Drops datagrams sent from one of this device's own addresses; if
							// either list is null, nothing is passed on.
							if (MultiplayerLobby.remoteAddresses != null && !MultiplayerLobby.remoteAddresses.contains(address) &&
								MultiplayerLobby.remoteAddressesV6 != null && !MultiplayerLobby.remoteAddressesV6.contains(address)) // don't show local messages
							{
								// Saved so that send replies to this sender's address and port.
								packet = received;
								listener.onReceived(true, message, address);
							}
						}
					}
					catch (Exception e)
					{
						// After stop closes the socket, this runs once more before the loop sees
						// running as false.
						if (listener != null) listener.onReceived(false, "", "");
					}
				}
			}
		});

		readThread.start();
	}

	public void stop()
	{
		running = false;

		Thread stopThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					socket.close(); // unblocks socket.receive()
				}
				catch (Exception e)
				{ }

				socket = null;
				packet = null;
			}
		});

		stopThread.start();
	}

	public void send(String message)
	{
		// Until a datagram has been accepted, this.packet is null, the exception is swallowed and
		// nothing is sent.
		if (!running) return;

		try
		{
			byte[] msg = message.getBytes();
			DatagramPacket packet = new DatagramPacket(msg, msg.length, this.packet.getAddress(), this.packet.getPort());
			socket.send(packet);
		}
		catch (Exception e)
		{ }
	}

	public static abstract class ActivateListener
	{
		/**
		 * Called once, on the activation thread rather than on the caller's thread.
		 */
		public abstract void onActivated(boolean value);
	}

	public static abstract class ReceiveListener
	{
		/**
		 * A value of false with empty strings means a receive error; this is called on the read
		 * thread.
		 */
		public abstract void onReceived(boolean value, String message, String address);
	}
}
